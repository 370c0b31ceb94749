/*
 * Runnable that reports a lists operation to each registered ListsListener: success calls
 * onListsSucceeded and failure calls onListsFailed. Both callbacks receive the same text and
 * items, and the listener set is read when run() executes.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

import java.util.List;

class ListItemNotifier implements Runnable {
    
    final QaManager owner;
    /**
     * Fixed at construction, this flag alone selects which of the two callbacks run() invokes.
     */
    final boolean success;
    final String text;
    final List items;

    ListItemNotifier(QaManager owner, boolean success, String text, List items) {
        this.owner = owner;
        this.success = success;
        this.text = text;
        this.items = items;
    }

    @Override
    public void run() {
        if (success) {
            for (ListsListener listener : RunningEnvironment.getInstance().getUIListeners(
                    ListsListener.class)) {
                listener.onListsSucceeded(text, items);
            }   
        } else {
            for (ListsListener listener : RunningEnvironment.getInstance().getUIListeners(
                    ListsListener.class)) {
                listener.onListsFailed(text, items);
            }   
        }
    }
}
