/*
 * Turns share SDK completion and error callbacks into per-step hooks by dispatching on the integer
 * action code and passing the result's platform type. Codes 1 and 2 are checked in one chain and
 * codes 3 to 7 in a second, so each known code reaches exactly one hook and unknown codes reach
 * none. On error, code 1, code 6, and code 3 on WeChat also post a toast task to the UI thread
 * before the failure hook runs.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.BaseShareActionListener;

/**
 * 第三方授权回调监听
 */
public class ShareAuthorizeListener extends BaseShareActionListener {

    @Override
    public void onComplete(ShareActionResult rt, int action) {
        if(1 == action) {
            onAuthorizeSuccess(rt.getPlatformType());
        } else if(2 == action) {
            onFetchUserSuccess(rt.getPlatformType());
        }
        // A second, independent chain; since 1 and 2 cannot match here, a code never fires two
        // hooks.
        if(3 == action) {
            onVerifySuccess(rt.getPlatformType());
        } else if(4 == action) {
            onSinaAuthorizeSuccess(rt.getPlatformType());
        } else if(5 == action) {
            onCustomAuthorizeSuccess(rt.getPlatformType());
        } else if(7 == action) {
            onReauthorizeSuccess(rt.getPlatformType());
        } else if(6 == action) {
            // Code 6 also passes the account that UserManager holds for that platform, looked up
            // when the callback arrives.
            onUserInfoSuccess(rt.getPlatformType(), UserManager.getInstance().getPlatformAccount(rt.getPlatformType()));
        }

    }


    @Override
    public void onError(ShareActionResult rt, int action) {
        if(1 == action) {
            // toast auth failed
            RunningEnvironment.getInstance().runOnUiThread(new AuthFailToastTask());
            onAuthorizeFailure(rt.getPlatformType());
        } else if(2 == action) {
            onFetchUserFailure(rt.getPlatformType());
        }
        if(3 == action) {
            // Only WeChat gets the "not passed" tip for a failed code 3; other platforms go
            // straight to the failure hook.
            if(PlatformType.Wechat == rt.getPlatformType()){
                RunningEnvironment.getInstance().runOnUiThread(new WechatAuthNotPassedTask(rt)); 
            }
            onVerifyFailure(rt.getPlatformType());
        } else if(4 == action) {
            onSinaAuthorizeFailure(rt.getPlatformType());
        } else if(5 == action) {
            onCustomAuthorizeFailure(rt.getPlatformType());
        } else if(7 == action) {
            onReauthorizeFailure(rt.getPlatformType());
        } else if(6 == action) {
            // toast failed
            RunningEnvironment.getInstance().runOnUiThread(new FetchUserInfoFailToastTask());
            onUserInfoFailure(rt.getPlatformType());
        }
    }


}
