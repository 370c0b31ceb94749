package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

import java.util.Collection;

/**
 * Shows the ban through the UserBanListener UI listeners. When no screen is listening (the app
 * is in the background), the ban is announced on the owner instead, so the next screen to resume
 * shows it.
 */
class UserBannedNotifier implements Runnable {

    final UserManager owner;
    final String guid;
    final String message;

    UserBannedNotifier(UserManager owner, String guid, String message) {
        this.owner = owner;
        this.guid = guid;
        this.message = message;
    }

    @Override
    public void run() {
        Collection<UserBanListener> listeners = RunningEnvironment.getInstance().getUIListeners(
                UserBanListener.class);
        if (listeners.isEmpty()) {
            owner.announceUserBanned(guid, message);
            return;
        }
        for (UserBanListener listener : listeners) {
            listener.showBannedDialog(guid, message);
        }
    }
}
