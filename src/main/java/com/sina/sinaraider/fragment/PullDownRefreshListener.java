/*
 * Connects the pull-to-refresh scroll view to RaiderMashUpFragment. A pull down calls requestData
 * for the current game, and a pull up runs an empty method.
 */
package com.sina.sinaraider.fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
   private final RaiderMashUpFragment owner;

    PullDownRefreshListener(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        owner.requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
