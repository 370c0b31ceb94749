/*
 * Runnable that reports a question-list result to every QuestionListListener: success calls
 * onQuestionListSucceeded and failure calls onQuestionListFailed, each with the same text and
 * items. Unlike ListNotifier, both outcomes reach the same listener type.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

import java.util.List;

class QaListNotifier implements Runnable {
    
    final QaManager owner;
    final boolean success;
    final String text;
    final List items;

    QaListNotifier(QaManager owner, boolean success, String text, List items) {
        this.owner = owner;
        this.success = success;
        this.text = text;
        this.items = items;
    }
    
    @Override
    public void run() {
        // The success flag, fixed at construction, alone selects the callback.
        if (success) {
            for (QuestionListListener listener : RunningEnvironment.getInstance().getUIListeners(
                    QuestionListListener.class)) {
                listener.onQuestionListSucceeded(text, items);
            }   
        } else {
            for (QuestionListListener listener : RunningEnvironment.getInstance().getUIListeners(
                    QuestionListListener.class)) {
                listener.onQuestionListFailed(text, items);
            }   
        }
    }
    

}
