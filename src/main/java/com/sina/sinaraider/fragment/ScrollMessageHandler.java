/*
 * Applies each scroll delta from ScrollListener to the fragment's saveIndex and pushIndex, which
 * move in opposite directions. It then clamps saveIndex to 0..lastScrollY and pushIndex to
 * -scrollOffsetY..0; while hasPrevious is set, both are forced to 0.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 累计WebView滚动的偏移量，并限制在范围内
 *
 */
class ScrollMessageHandler implements Handler.Callback {
	
	ScrollMessageHandler(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		int deltaValue = message.arg1;
		int requestCode = message.arg2;
		
		if (requestCode == 1) {
			fragment.saveIndex += deltaValue;
			fragment.pushIndex -= deltaValue;
		} else if (requestCode == 2) {
			fragment.saveIndex -= deltaValue;
			fragment.pushIndex += deltaValue;
		}
		
		if (fragment.hasPrevious) {
			fragment.saveIndex = 0;
			fragment.pushIndex = 0;
		} else {
			if (fragment.saveIndex > fragment.lastScrollY) {
				fragment.saveIndex = fragment.lastScrollY;
			} else if (fragment.saveIndex < 0) {
				fragment.saveIndex = 0;
			}
			if (fragment.pushIndex < (-fragment.scrollOffsetY)) {
				fragment.pushIndex = -fragment.scrollOffsetY;
			} else if (fragment.pushIndex > 0) {
				fragment.pushIndex = 0;
			}
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	final RaiderDetailFragment fragment;
}
