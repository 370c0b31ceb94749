package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the UserInfoListener UI listeners that the level, badge or experience of the user
 * changed.
 */
class UserExperienceChangedNotifier implements Runnable {

    final UserManager owner;
    final String guid;

    UserExperienceChangedNotifier(UserManager owner, String guid) {
        this.owner = owner;
        this.guid = guid;
    }

    @Override
    public void run() {
        for (UserInfoListener listener : RunningEnvironment.getInstance().getUIListeners(
                UserInfoListener.class)) {
            listener.onUserExperienceChanged(guid);
        }
    }
}
