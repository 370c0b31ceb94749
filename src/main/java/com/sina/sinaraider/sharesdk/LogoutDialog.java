package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sina.sinagame.sharesdk.PlatformCallback;
import com.sina.sinaraider.R;

/**
 * 退出登录确认框。
 * Confirming logs the current user out through UserManager; the callback's onLogout then runs
 * with the platform the user had logged in with.
 */
public class LogoutDialog extends AlertDialog.Builder {

    protected final Activity activity;

    protected PlatformCallback callback;

    public LogoutDialog(Activity activity, PlatformCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        setTitle(R.string.logout_confirm_title);
        setMessage(R.string.logout_confirm_message);
        setPositiveButton(R.string.logout_confirm_button, new ConfirmListener());
        setNegativeButton(R.string.logout_cancel_button, new CancelListener());
    }

    protected Activity getActivity() {
        return activity;
    }

    class ConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // The user may have been logged out meanwhile (token expired), then there is nothing
            // left to do.
            if (UserManager.getInstance().isLogin()) {
                UserManager.getInstance().logout(getActivity(),
                        UserManager.getInstance().getCurrentPlatformType(), callback);
            }
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
