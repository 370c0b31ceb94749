/*
 * Task that, when run, puts the detail fragment's refreshView into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class SingleGameRefreshRunnable implements Runnable {

	final GameDetailFragment2 fragment;

	SingleGameRefreshRunnable(GameDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.refreshView.setRefreshing();
	}
}
