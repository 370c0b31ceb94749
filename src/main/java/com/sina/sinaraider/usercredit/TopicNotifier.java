/*
 * Runnable that calls onTopicAdded with its text on each TopicListener registered with
 * RunningEnvironment; TopicRemovedNotifier sends the removal.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class TopicNotifier implements Runnable {

    final QaManager manager;
    final String text;

    TopicNotifier(QaManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        for (TopicListener listener : RunningEnvironment.getInstance().getUIListeners(TopicListener.class)) {
            listener.onTopicAdded(text);
        }
    }

}
