/*
 * Forwards both pull gestures of a pull-to-refresh ListView to GameDetailFragment2. The paging
 * state the two gestures treat differently lives in the fragment, so this listener holds no state
 * beyond its fragment reference.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SingleGamePullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GameDetailFragment2 fragment;

    SingleGamePullRefreshListener(GameDetailFragment2 fragment)
    {
        this.fragment = fragment;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Pull-down resets paging before loadData(true); pull-up calls loadData(false) with paging
        // left as is.
        fragment.resetPaging();
        this.fragment.loadData(true);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        this.fragment.loadData(false);
    }
}
