/*
 * Merges two listener sets into one list before any call is made, matching by identity (==), not
 * equals, so an object registered under both types is called once.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.platforms.PlatformType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the UI listeners registered under UserChangeListener, then those registered only under
 * UserAddRemoveListener, that a user has logged in. Each listener is called once.
 */
class UserAddedNotifier implements Runnable {

    final UserManager owner;
    final String guid;
    final PlatformType platformType;
    final UserItem item;

    UserAddedNotifier(UserManager owner, String guid, PlatformType platformType, UserItem item) {
        this.owner = owner;
        this.guid = guid;
        this.platformType = platformType;
        this.item = item;
    }

    @Override
    public void run() {
        // Copied into a new list, so the additions below go to the copy and not to the collection
        // RunningEnvironment returned.
        List<UserChangeListener> listeners = new ArrayList<UserChangeListener>(
                RunningEnvironment.getInstance().getUIListeners(UserChangeListener.class));
        for (UserAddRemoveListener listener : RunningEnvironment.getInstance().getUIListeners(
                UserAddRemoveListener.class)) {
            boolean known = false;
            // Linear scan for each add-remove listener: with n change listeners and m add-remove
            // listeners, this takes up to n×m comparisons.
            for (UserChangeListener l : listeners) {
                if (l == listener) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                listeners.add(listener);
            }
        }
        // Listeners registered under UserChangeListener come first, in the order
        // RunningEnvironment gave, and the extra ones follow.
        for (UserChangeListener listener : listeners) {
            listener.onUserAdded(guid, platformType, item);
        }
    }
}
