/*
 * Records the selected guide page in the fragment and ends the guide when scrolling goes idle on
 * the last page with no pixel offset recorded, such as an over-drag past the final page.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideFragment owner;
	float lastOffset;

	GuidePageChangeListener(GuideFragment owner) {
		this.owner = owner;
		this.lastOffset = 0.0F;
	}

	@Override
	public void onPageSelected(int pos) {
		this.owner.currentPage = pos;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only the first reported offset of each scroll is kept; it is reset to 0 when scrolling
		// goes idle.
		if (lastOffset == 0.0F) {
			lastOffset = positionOffsetPixels;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (owner.currentPage >= owner.pageViews.size() - 1 && lastOffset == 0.0F) {
				owner.notifyFinished();
			}
			lastOffset = 0.0F;

		}
	}
}
