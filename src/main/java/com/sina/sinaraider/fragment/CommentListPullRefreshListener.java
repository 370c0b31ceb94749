/*
 * Links the list's pull gestures to the fragment: pulling down reloads page 1, pulling up asks for
 * the next page, which requestComments skips when the last page was partial.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentListPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
final CommentListFragment fragment;
	
	CommentListPullRefreshListener(CommentListFragment commentListFragment){
		fragment = commentListFragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestComments(false);
	}

}
