/*
 * On each web view scroll, queues a StatRunnable with the new top offset on the fragment's single
 * executor and sends the scroll delta to the UI handler. arg2 carries 1 when the offset grew and 2
 * when it shrank, and arg1 is the distance from readIndex.
 */
package com.sina.sinaraider.fragment;

import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 监听滚屏事件，记录视线停留位置
 *
 */
class ScrollListener implements PullToRefreshWebView.OnScrollChangedListener {
	
	ScrollListener(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		RaiderDetailFragment.StatRunnable statRunnable = fragment.new StatRunnable(t);
		// 记录滑动的位置
		fragment.singleExecutor.submit(statRunnable);
		
		Message message = new Message();
		// When oldt equals t, arg1 stays 0 and the previous requestIndex is sent again.
		if (oldt < t) {
			fragment.requestIndex = 1;
			message.arg1 = t - fragment.readIndex;
		} else if (oldt > t) {
			fragment.requestIndex = 2;
			message.arg1 = fragment.readIndex - t;
		}
		message.arg2 = fragment.requestIndex;
		fragment.uiHandler.sendMessage(message);
		
		fragment.loadIndex = t;
		fragment.readIndex = fragment.loadIndex;
	}
	
	final RaiderDetailFragment fragment;
}
