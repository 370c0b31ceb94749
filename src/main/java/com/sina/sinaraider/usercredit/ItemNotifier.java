/*
 * Runnable that reports an item's visibility to every VisibilityListener registered with
 * RunningEnvironment: true calls onShown with the text, false calls onHidden. The listeners are
 * fetched when run() executes, not at construction.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class ItemNotifier implements Runnable {
    
    final QaManager owner;
    final boolean accepted;
    final String text;

    ItemNotifier(QaManager owner, boolean accepted, String text) {
        this.owner = owner;
        this.accepted = accepted;
        this.text = text;
    }

    @Override
    public void run() {
        if (accepted) {
            for (VisibilityListener listener : RunningEnvironment.getInstance().getUIListeners(
                    VisibilityListener.class)) {
                listener.onShown(text);
            }   
        } else {
            for (VisibilityListener listener : RunningEnvironment.getInstance().getUIListeners(
                    VisibilityListener.class)) {
                listener.onHidden(text);
            }   
        }
    }
}
