package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the UI listeners registered under UserStateListener, then those registered only under
 * UserAddRemoveListener, that the user has logged out. Each listener is called once.
 */
class UserRemovedNotifier implements Runnable {

    final UserManager owner;
    final UserItem item;

    UserRemovedNotifier(UserManager owner, UserItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        List<UserStateListener> listeners = new ArrayList<UserStateListener>(
                RunningEnvironment.getInstance().getUIListeners(UserStateListener.class));
        for (UserAddRemoveListener listener : RunningEnvironment.getInstance().getUIListeners(
                UserAddRemoveListener.class)) {
            boolean known = false;
            for (UserStateListener l : listeners) {
                if (l == listener) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                listeners.add(listener);
            }
        }
        for (UserStateListener listener : listeners) {
            listener.onUserRemoved(item);
        }
    }
}
