/*
 * Carries a failed verification-code result, with its phone number and reason, as a Runnable so it
 * can be posted and run later. All data is captured in final fields when it is built.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the request's callback, then the other CodeNumberListener UI listeners, that no code was
 * sent and why.
 */
class CodeNumberFailureNotifier implements Runnable {

    final UserManager owner;
    final CodeNumberListener callback;
    final String phone;
    final String reason;

    CodeNumberFailureNotifier(UserManager owner, CodeNumberListener callback, String phone,
            String reason) {
        this.owner = owner;
        this.callback = callback;
        this.phone = phone;
        this.reason = reason;
    }

    @Override
    public void run() {
        // A null callback is allowed, and then only the registered UI listeners hear of the
        // failure.
        if (callback != null) {
            callback.onCodeNumberFailed(phone, reason);
        }
        for (CodeNumberListener listener : RunningEnvironment.getInstance().getUIListeners(
                CodeNumberListener.class)) {
            // Skips the callback when it is also registered as a UI listener, so it hears the
            // failure once rather than twice.
            if (listener != callback) {
                listener.onCodeNumberFailed(phone, reason);
            }
        }
    }
}
