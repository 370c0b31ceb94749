/*
 * Runnable posted to the UI thread after a successful app login; it shows the login-success string
 * resource as a long toast.
 */
package com.sina.sinaraider.singlegame;

import android.widget.Toast;

import com.sina.sinaraider.R;

class LoginSuccessToast implements Runnable {

    final SingleGameUserManager.UserLoginCallback callback;

    LoginSuccessToast(SingleGameUserManager.UserLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Shows nothing when the callback's activity is null or finishing.
        if (callback.activity != null && !callback.activity.isFinishing())
            Toast.makeText(callback.activity, R.string.share_lib_login_sucess, Toast.LENGTH_LONG).show();
    }
}
