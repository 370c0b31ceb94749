package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the UI listeners registered under UserInfoChangedListener, then those registered only
 * under UserInfoListener, that the name or avatar of the user changed. Each listener is called
 * once.
 */
class UserInfoChangedNotifier implements Runnable {

    final UserManager owner;
    final String guid;

    UserInfoChangedNotifier(UserManager owner, String guid) {
        this.owner = owner;
        this.guid = guid;
    }

    @Override
    public void run() {
        List<UserInfoChangedListener> listeners = new ArrayList<UserInfoChangedListener>(
                RunningEnvironment.getInstance().getUIListeners(UserInfoChangedListener.class));
        for (UserInfoListener listener : RunningEnvironment.getInstance().getUIListeners(
                UserInfoListener.class)) {
            boolean known = false;
            for (UserInfoChangedListener l : listeners) {
                if (l == listener) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                listeners.add(listener);
            }
        }
        for (UserInfoChangedListener listener : listeners) {
            listener.onUserInfoChanged(guid);
        }
    }
}
