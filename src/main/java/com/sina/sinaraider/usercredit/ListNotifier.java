/*
 * Runnable whose two outcomes go to different listener types. On success it calls onItemsLoaded on
 * each ItemsListener; on failure it calls onQuestionListFailed on each QuestionListListener, with
 * the same text and items in both cases.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

import java.util.List;

class ListNotifier implements Runnable {
    
    final QaManager owner;
    final boolean success;
    final String text;
    final List items;

    ListNotifier(QaManager owner, boolean success, String text, List items) {
        this.owner = owner;
        this.success = success;
        this.text = text;
        this.items = items;
    }
    
    @Override
    public void run() {
        // To see both outcomes, a listener must implement ItemsListener for success and
        // QuestionListListener for failure; implementing only one misses the other.
        if (success) {
            for (ItemsListener listener : RunningEnvironment.getInstance().getUIListeners(
                    ItemsListener.class)) {
                listener.onItemsLoaded(text, items);
            }   
        } else {
            for (QuestionListListener listener : RunningEnvironment.getInstance().getUIListeners(
                    QuestionListListener.class)) {
                listener.onQuestionListFailed(text, items);
            }   
        }
    }
}
