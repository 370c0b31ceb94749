/*
 * Runnable that calls onTopicRemoved with its text on each TopicListener registered when run()
 * executes; additions go through TopicNotifier.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class TopicRemovedNotifier implements Runnable {

    final QaManager manager;
    final String text;

    TopicRemovedNotifier(QaManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        for (TopicListener listener : RunningEnvironment.getInstance().getUIListeners(TopicListener.class)) {
            listener.onTopicRemoved(text);
        }
    }

}
