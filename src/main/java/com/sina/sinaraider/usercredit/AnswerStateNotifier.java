/*
 * Runnable that sends an answer verdict to every AnswerStateListener registered with
 * RunningEnvironment, calling onAnswerAccepted or onAnswerRejected with the same text. Listeners
 * are looked up when run() executes, so only those registered at that moment are called.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class AnswerStateNotifier implements Runnable {
    
    final QaManager owner;
    /**
     * Set at construction, this alone picks the callback: true sends the text to onAnswerAccepted,
     * false to onAnswerRejected.
     */
    final boolean accepted;
    final String text;

    AnswerStateNotifier(QaManager owner, boolean accepted, String text) {
        this.owner = owner;
        this.accepted = accepted;
        this.text = text;
    }

    @Override
    public void run() {
        if (accepted) {
            for (AnswerStateListener listener : RunningEnvironment.getInstance().getUIListeners(
                    AnswerStateListener.class)) {
                listener.onAnswerAccepted(text);
            }   
        } else {
            for (AnswerStateListener listener : RunningEnvironment.getInstance().getUIListeners(
                    AnswerStateListener.class)) {
                listener.onAnswerRejected(text);
            }   
        }
    }
}
