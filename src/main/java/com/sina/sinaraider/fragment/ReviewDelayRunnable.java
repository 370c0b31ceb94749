/*
 * Delayed task from ReviewStatusCallback; when run, it asks the main fragment to request a version
 * update.
 */
package com.sina.sinaraider.fragment;

class ReviewDelayRunnable implements Runnable {

	final ReviewStatusCallback callback;

	ReviewDelayRunnable(ReviewStatusCallback reviewStatusCallback) {
		this.callback = reviewStatusCallback;
	}

	@Override
	public void run() {
		this.callback.fragment.checkVersionUpdate();
	}

}
