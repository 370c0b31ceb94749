/*
 * Runnable posted to the UI thread when the app login fails; it shows a long toast with a fixed
 * prefix followed by the failure message.
 */
package com.sina.sinaraider.singlegame;

import android.widget.Toast;

class LoginFailToast implements Runnable {

    final SingleGameUserManager.UserLoginCallback callback;
    final String message;

    LoginFailToast(SingleGameUserManager.UserLoginCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // Skips the toast if the activity is gone or finishing.
        if (callback.activity != null && !callback.activity.isFinishing())
            Toast.makeText(callback.activity, "登录失败：" + message, Toast.LENGTH_LONG).show();
    }
}
