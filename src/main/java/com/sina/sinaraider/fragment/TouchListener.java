/*
 * On touch down, resets the scroll-delta baseline to the last offset and clears hasPrevious; on
 * touch up, calls hookEmpty. Returning false leaves the event for the web view.
 */
package com.sina.sinaraider.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时重置滚动记录，抬起时调用hookEmpty
 *
 */
class TouchListener implements View.OnTouchListener {
	
	TouchListener(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fragment.hookEmpty();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.readIndex = fragment.loadIndex;
			fragment.hasPrevious = false;
		}
		return false;
	}
	
	final RaiderDetailFragment fragment;
}
