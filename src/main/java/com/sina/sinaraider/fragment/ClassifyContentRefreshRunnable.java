/*
 * Puts the fragment's pull-to-refresh list into its refreshing state when a Handler runs it.
 */
package com.sina.sinaraider.fragment;

class ClassifyContentRefreshRunnable implements Runnable {

	final RaiderClassifyContentFragment fragment;

	ClassifyContentRefreshRunnable(RaiderClassifyContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.pullListView.setRefreshing();
	}
	
}
