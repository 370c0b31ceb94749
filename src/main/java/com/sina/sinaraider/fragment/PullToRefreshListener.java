/*
 * Pull-to-refresh handler for the game detail list. Pulling down calls prepareRefresh and then
 * requestData(true); pulling up only calls requestData(false), with no prepare step.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final GameDetailFragment3 gameDetailFragment;

    PullToRefreshListener(GameDetailFragment3 gameDetailFragment) {
        this.gameDetailFragment = gameDetailFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        gameDetailFragment.prepareRefresh();
        this.gameDetailFragment.requestData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.gameDetailFragment.requestData(false);
    }

}
