/*
 * Calls onLoginSuccess on the login's own callback first, then on each registered LoginListener.
 * The loop skips the callback by identity, so a callback that is also registered is not told
 * twice.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * Tells the login's callback, then the other LoginListener UI listeners, that the login
 * succeeded.
 */
class UserItemSuccessNotifier implements Runnable {

    final UserManager owner;
    final LoginListener callback;
    final String account;
    final PlatformType platformType;
    /**
     * Every listener receives this same UserItem reference, not a copy.
     */
    final UserItem item;
    final String resultCode;
    final String message;

    UserItemSuccessNotifier(UserManager owner, LoginListener callback, String account,
            PlatformType platformType, UserItem item, String resultCode, String message) {
        this.owner = owner;
        this.callback = callback;
        this.account = account;
        this.platformType = platformType;
        this.item = item;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // With a null callback, only the registered listeners are told, and the != check in the
        // loop then excludes nothing.
        if (callback != null) {
            callback.onLoginSuccess(account, platformType, item, resultCode, message);
        }
        for (LoginListener listener : RunningEnvironment.getInstance().getUIListeners(
                LoginListener.class)) {
            if (listener != callback) {
                listener.onLoginSuccess(account, platformType, item, resultCode, message);
            }
        }
    }
}
