package com.sina.sinaraider.sharesdk;

import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.R;

/**
 * gtoken失效：登录已不可用，退出当前用户并提示重新登录。
 * Nothing happens when another user (or nobody) is logged in by the time this runs, since the
 * check was made for the guid it carries.
 */
class UserTokenExpiredNotifier implements Runnable {

    final UserManager owner;
    final String guid;

    UserTokenExpiredNotifier(UserManager owner, String guid) {
        this.owner = owner;
        this.guid = guid;
    }

    @Override
    public void run() {
        String current = owner.getCurrentGuid();
        if (guid == null || current == null || !guid.equalsIgnoreCase(current)) {
            return;
        }
        // logout tells the managers and, through UserRemovedNotifier, the screens.
        owner.logout();
        Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(),
                R.string.user_token_expired, Toast.LENGTH_SHORT).show();
    }
}
