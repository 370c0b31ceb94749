/*
 * Once layout completes, copies the bottom bar's height into the detail fragment's lastScrollY and
 * its Y position into touchStartX and touchStartY.
 */
package com.sina.sinaraider.fragment;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	LayoutListener(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		
		fragment.lastScrollY = fragment.bottomBar.getHeight();
		fragment.touchStartX = fragment.bottomBar.getY();
		fragment.touchStartY = fragment.touchStartX;
		// The listener removes itself after the first callback, so later layout passes cannot
		// overwrite the recorded values.
		fragment.bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
	final RaiderDetailFragment fragment;
}
