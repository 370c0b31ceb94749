/*
 * Runs when the user confirms the expired-login dialog: it closes the dialog, logs out the current
 * user if one is still logged in, reopens login on a live activity, and reports a failed share to
 * the waiting callback.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.R;

/**
 * 过期确认框的确认按钮：登录已过期，退出当前用户并打开登录页重新登录。
 * The waiting callback is told that its action did not happen, with the reason.
 */
class ExpiresConfirmListener implements DialogInterface.OnClickListener {

    final ExpiresConfirmDialog confirmDialog;
    final ShareCallback callback;

    ExpiresConfirmListener(ExpiresConfirmDialog confirmDialog, ShareCallback callback) {
        this.confirmDialog = confirmDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = confirmDialog.getActivity();
        // Read before logout(), so the callback gets the platform the user had before being logged
        // out.
        PlatformType type = UserManager.getInstance().getCurrentPlatformType();
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        // A null or finishing activity skips reopening login, but the callback below is still
        // told, with a null message.
        if (activity != null && !activity.isFinishing()) {
            UserManager.getInstance().doLogin(activity);
        }
        if (callback != null) {
            callback.onResult(OneKeyShare.STATE_FAILED,
                    activity == null ? null : activity.getString(R.string.user_token_expired), type);
        }
    }
}
