package com.sina.sinaraider.sharesdk;

import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;

/**
 * 用户主动退出后的提示。Posted after the removal notices, so screens have already updated.
 */
class LogoutNotifier implements Runnable {

    final UserManager owner;

    LogoutNotifier(UserManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Uses the application context, so the toast outlives the screen that asked to log out.
        Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(),
                R.string.logout_success, Toast.LENGTH_SHORT).show();
    }
}
