/*
 * Runnable that announces an added question by calling onQuestionAdded with its text on each
 * registered QuestionListener; QuestionRemovedNotifier handles removal.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class QuestionNotifier implements Runnable {
    
    
    final QaManager owner;
    final String text;

    QuestionNotifier(QaManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        for (QuestionListener listener : RunningEnvironment.getInstance().getUIListeners(
                QuestionListener.class)) {
            listener.onQuestionAdded(text);
        }
    }
    


}
