/*
 * Runnable that calls onQuestionRemoved with its text on each QuestionListener registered when
 * run() executes; additions go through QuestionNotifier.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class QuestionRemovedNotifier implements Runnable {
    
    final QaManager owner;
    final String text;

    QuestionRemovedNotifier(QaManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        for (QuestionListener listener : RunningEnvironment.getInstance().getUIListeners(
                QuestionListener.class)) {
            listener.onQuestionRemoved(text);
        } 
    }
    
    

}
