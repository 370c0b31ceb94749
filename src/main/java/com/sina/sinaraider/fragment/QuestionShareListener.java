/*
 * Passes the platform picked in the share panel to the question detail fragment's trackShare.
 * Every other share callback keeps ShareListenerAdapter's behaviour.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

/**
 * Records which platform the question was shared to.
 */
class QuestionShareListener extends ShareListenerAdapter {

    final QuestionDetailFragment fragment;

    QuestionShareListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlatformSelected(PlatformType type) {
        fragment.trackShare(type);
    }
}
