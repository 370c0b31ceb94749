package com.sina.sinaraider.fragment;

/**
 * This shows the refreshing state on the list. It is posted from resultCallBack for auto-refresh
 * tasks.
 */
class RefreshRunnable2 implements Runnable {
	
final CommentListFragment fragment;
	
	RefreshRunnable2(CommentListFragment commentListFragment){
		fragment = commentListFragment;
	}
	
	@Override
	public void run() {
		fragment.pullListView.setRefreshing();	
	}

}
