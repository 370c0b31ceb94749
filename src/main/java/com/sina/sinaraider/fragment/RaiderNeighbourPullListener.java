/*
 * Turns pull gestures on the article web view into moves to a neighbouring article. A pull down
 * looks for a previous article, and a pull up looks for a next one. With a neighbour, the matching
 * out-animation starts on the web view and the refresh is left open for the fragment to finish.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

//拖动刷新
class RaiderNeighbourPullListener implements PullToRefreshBase.OnRefreshListener2<WebView> {
	
	RaiderNeighbourPullListener(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		// With no neighbour the refresh ends immediately. Otherwise the out-animation starts and
		// the refresh stays open.
		if (fragment.findPreviousIndex() < 0) {
			fragment.contentWebView.onRefreshComplete();
		} else {	
			fragment.contentWebView.startAnimation(fragment.downOutAnimation);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
		// The same rule as a pull down, but using the next index and upOutAnimation.
		if (fragment.findNextIndex() < 0) {
			fragment.contentWebView.onRefreshComplete();
		} else {
			fragment.contentWebView.startAnimation(fragment.upOutAnimation);
		}
	} 
	
	final RaiderDetailFragment fragment;
}
