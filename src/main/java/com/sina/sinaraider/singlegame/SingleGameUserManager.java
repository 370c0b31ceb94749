/*
 * Replaces the shared UserManager with a version that, on the Mi channel, first logs in through
 * the Xiaomi game SDK and then logs in to the app with the account it returns. doLogin hands the
 * SDK a MiLoginCallback bound to the activity; on success that callback calls login with the
 * Xiaomi uid, session id and nickname, plus a UserLoginCallback for the same activity. Each
 * outcome is reported by posting a toast runnable to the UI thread.
 */
package com.sina.sinaraider.singlegame;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.xiaomi.gamecenter.sdk.e;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.g;

/**
 * On the Mi channel the user logs in with the Xiaomi account first,
 * then that account is used to log in to the app.
 */
public class SingleGameUserManager extends UserManager {

    static {
        // Class loading unregisters the inherited instance and registers this subclass in its
        // place.
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SingleGameUserManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    @Override
    public void doLogin(Activity activity) {
        Context appContext = RunningEnvironment.getInstance().getApplicationContext();
        // Off the Mi channel, the inherited login flow runs unchanged.
        if (!AppHelper.isMiChannel(appContext)) {
            super.doLogin(activity);
        } else {
            e.a().a(activity, new MiLoginCallback(activity));
        }
    }

//---------------------------------------------------------------------
// inner classes

    class MiLoginCallback implements g {

        /**
         * Kept so that toasts appear on the screen that started the login; the toast runnables
         * check it for null and finishing before use.
         */
        Activity activity;

        public MiLoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void a(int code, MiAccountInfo miAccountInfo) {
            boolean success = false;
            String msg = "小米账户登录失败";
            // Code 0 is the only success; a success that carries no account info shows no toast
            // and starts no app login.
            if (0 == code) {
                success = true;
                msg = "小米账户登录成功";
                if (miAccountInfo != null) {
                    LogUtils.d("QM", "nickname:" + miAccountInfo.getNikename() + ", uid:"
                            + miAccountInfo.getUid() + ", sessionid:" + miAccountInfo.getSessionId());
                    // The numeric uid is turned into the account string, and the session id is
                    // passed as the second argument.
                    UserManager.getInstance().login(String.valueOf(miAccountInfo.getUid()), miAccountInfo.getSessionId(),
                            miAccountInfo.getNikename(), new UserLoginCallback(activity));
                }
            } else if (-18006 == code) {
                msg = "正在执行，不要重复操作";
            } else {
                Log.d("MiGameSDK", "finishLoginProcess:arg0=" + code);
            }
            // Only failures toast here; a success is reported later by the app-login callback.
            if (!success)
                RunningEnvironment.getInstance().runOnUiThread(new ShowToast(this, msg));
        }
    }

    class UserLoginCallback implements LoginListener {

        Activity activity;

        public UserLoginCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoginFailed(String account, PlatformType platformType, String code, String message) {
            // The failure toast is posted to the UI thread with the server's message.
            RunningEnvironment.getInstance().runOnUiThread(new LoginFailToast(this, message));
        }

        @Override
        public void onLoginSuccess(String account, PlatformType platformType, UserItem userItem, String code, String message) {
            // A success reply whose code is "3001" announces the account as banned, and the
            // success toast is still shown afterwards.
            if (String.valueOf(3001).equalsIgnoreCase(code)) {
                UserManager.getInstance().announceUserBanned(account, message);
            }
            RunningEnvironment.getInstance().runOnUiThread(new LoginSuccessToast(this));
        }
    }
}
