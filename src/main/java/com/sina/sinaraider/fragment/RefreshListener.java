/*
 * Maps pull gestures on the recommend list to requests: pulling down reloads from page 1, and
 * pulling up asks for the next page, which requestData skips when the last page was partly filled.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final QaRecommendFragment fragment;

	RefreshListener(QaRecommendFragment qaRecommendFragment) {
		this.fragment = qaRecommendFragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshViewfresh) {
		fragment.requestData(true);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshViewfresh) {
		fragment.requestData(false);
	}
}
