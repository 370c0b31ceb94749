/*
 * Runnable that shows a TipToast in the default tip style, using the failed share result's
 * context, saying WeChat authorization has still not passed.
 */
package com.sina.sinaraider.sharesdk;

import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinaraider.custom.view.toast.TipToast;
import com.sina.sinaraider.usercredit.TipStyles;

class WechatAuthNotPassedTask implements Runnable {

    
    /**
     * Kept so the context is read from the result only when the task runs.
     */
    final ShareActionResult result;

    WechatAuthNotPassedTask( ShareActionResult result) {
       
        this.result = result;
    }

    @Override
    public void run() {
        TipToast.makeText(
                result.getContext(),
                "微信平台授权仍未通过",
                TipStyles.defaultStyle()).show();
    }
    
}
