package com.sina.sinaraider.fragment;

/**
 * A recommended-questions tab of the Q&A home. It is QaRecommendFragment's list for one tab id;
 * the normal build's home uses QaRecommendFragment itself for its "game_type_all" tab.
 */
public class QaHomeRecommendTabItemFragment extends QaRecommendFragment {

    public QaHomeRecommendTabItemFragment() {
    }

    public QaHomeRecommendTabItemFragment(String tabId) {
        super(tabId);
    }
}
