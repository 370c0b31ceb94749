package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * TopicNotifier calls onTopicAdded, and TopicRemovedNotifier calls onTopicRemoved.
 */
public interface TopicListener extends BaseUIListener {

    void onTopicAdded(String text);

    void onTopicRemoved(String text);

}
