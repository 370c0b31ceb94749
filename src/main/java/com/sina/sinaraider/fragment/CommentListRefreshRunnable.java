/*
 * Puts the fragment's list into its refreshing state; resultCallBack posts it to retry
 * automatically.
 */
package com.sina.sinaraider.fragment;

class CommentListRefreshRunnable implements Runnable {
	
final CommentListFragment fragment;
	
	CommentListRefreshRunnable(CommentListFragment commentListFragment){
		fragment = commentListFragment;
	}
	
	@Override
	public void run() {
		fragment.pullListView.setRefreshing();	
	}

}
