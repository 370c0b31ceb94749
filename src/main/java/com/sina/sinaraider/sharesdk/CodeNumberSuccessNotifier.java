/*
 * Carries a successful verification-code result, with its phone number and the returned
 * CodeNumber, as a Runnable so it can be posted and run later. All data is captured in final
 * fields when it is built.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.RunningEnvironment;

/**
 * Tells the request's callback, then the other CodeNumberListener UI listeners, that the code
 * was sent.
 */
class CodeNumberSuccessNotifier implements Runnable {

    final UserManager owner;
    final CodeNumberListener callback;
    final String phone;
    final CodeNumber item;

    CodeNumberSuccessNotifier(UserManager owner, CodeNumberListener callback, String phone,
            CodeNumber item) {
        this.owner = owner;
        this.callback = callback;
        this.phone = phone;
        this.item = item;
    }

    @Override
    public void run() {
        // A null callback is allowed, and then only the registered UI listeners hear of the
        // success.
        if (callback != null) {
            callback.onCodeNumberSuccess(phone, item);
        }
        for (CodeNumberListener listener : RunningEnvironment.getInstance().getUIListeners(
                CodeNumberListener.class)) {
            // Skips the callback when it is also registered as a UI listener, so it gets the
            // success once rather than twice.
            if (listener != callback) {
                listener.onCodeNumberSuccess(phone, item);
            }
        }
    }
}
