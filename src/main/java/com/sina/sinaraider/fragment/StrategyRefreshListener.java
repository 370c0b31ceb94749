/*
 * Connects the pull gestures of the strategy list to SearchStrategyFragment. Pulling down resets
 * paging before reloading, while pulling up reloads with the paging state the fragment already
 * holds.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新、上拉加载更多
 */
class StrategyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final SearchStrategyFragment owner;

    StrategyRefreshListener(SearchStrategyFragment aFragment) {
        owner = aFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.resetPaging();
        owner.reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.reload();
    }
}
