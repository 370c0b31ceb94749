/*
 * Routes both pull gestures of the classify content list to the fragment's loadData, passing true
 * for a pull from the top and false for a pull from the bottom; the fragment decides which page
 * that means.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads from page 1; pulling up asks for the next page.
 */
class ClassifyContentPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RaiderClassifyContentFragment fragment;

	ClassifyContentPullRefreshListener(RaiderClassifyContentFragment fragment) {
		this.fragment = fragment;
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadData(true);
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.loadData(false);
	}
	
}
