package com.sina.sinaraider.fragment;

class RefreshRunnable3 implements Runnable {

	final GameDetailFragment2 fragment;

	RefreshRunnable3(GameDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// When run, puts refreshView into its refreshing state.
		this.fragment.refreshView.setRefreshing();
	}
}
