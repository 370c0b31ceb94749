package com.sina.sinaraider.fragment;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Avatars of the answer list are not loaded while the list is flung, and resume when it settles.
 */
class QuestionListScrollListener implements AbsListView.OnScrollListener {

    final QuestionDetailFragment fragment;

    QuestionListScrollListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
