/*
 * Runnable handed to NetworkChecker; it shows the loading dialog and sends the comment as a first
 * try.
 */
package com.sina.sinaraider.fragment;

class SendAfterLoginRunnable implements Runnable {
	final SendCommentClickListener listener;

	SendAfterLoginRunnable(SendCommentClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.loadingDialog.show();
		listener.fragment.sendComment(true);
	}
}
