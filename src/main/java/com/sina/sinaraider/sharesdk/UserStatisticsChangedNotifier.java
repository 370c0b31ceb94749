package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the UserInfoListener UI listeners that the new-message count of the account changed, and
 * hands the count, as it is when this runs, to the SharePlatformListener UI listeners.
 */
class UserStatisticsChangedNotifier implements Runnable {

    final UserStatisticsManager owner;
    final String account;

    UserStatisticsChangedNotifier(UserStatisticsManager owner, String account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void run() {
        for (UserInfoListener listener : RunningEnvironment.getInstance().getUIListeners(
                UserInfoListener.class)) {
            listener.onUserStatisticsChanged(account);
        }
        int count = owner.getCurrentNewMsgCount();
        for (SharePlatformListener listener : RunningEnvironment.getInstance().getUIListeners(
                SharePlatformListener.class)) {
            listener.onCountUpdated(count);
        }
    }
}
