/*
 * Runnable that passes its text to onAnswerSaved of each AnswerListener registered as a UI
 * listener when run() executes.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class StringNotifier implements Runnable {
    
    final QaManager owner;
    final String text;

    StringNotifier(QaManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        for (AnswerListener listener : RunningEnvironment.getInstance().getUIListeners(
                AnswerListener.class)) {
            listener.onAnswerSaved(text);
        }
    }
    
}
