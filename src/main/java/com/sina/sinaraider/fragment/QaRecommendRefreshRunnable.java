/*
 * Puts the recommend list into its refreshing state; resultCallBack posts it on the main looper
 * for auto-refresh tasks.
 */
package com.sina.sinaraider.fragment;

class QaRecommendRefreshRunnable implements Runnable {

	final QaRecommendFragment fragment;

	QaRecommendRefreshRunnable(QaRecommendFragment qaRecommendFragment) {
		this.fragment = qaRecommendFragment;
	}

	@Override
	public void run() {
		fragment.refreshListView.setRefreshing();
	}
}
