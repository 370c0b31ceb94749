/*
 * Runnable that the Xiaomi login callback posts to the UI thread to show its message unchanged as
 * a long toast.
 */
package com.sina.sinaraider.singlegame;

import android.widget.Toast;

class ShowToast implements Runnable {

    final SingleGameUserManager.MiLoginCallback callback;
    final String message;

    ShowToast(SingleGameUserManager.MiLoginCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // The activity check keeps a closed screen from getting the toast.
        if (callback.activity != null && !callback.activity.isFinishing())
            Toast.makeText(callback.activity, message, Toast.LENGTH_LONG).show();
    }
}
