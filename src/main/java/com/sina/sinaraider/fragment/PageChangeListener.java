/*
 * Page-change listener for the detail fragment's ViewPager whose three callbacks are empty, so
 * selecting, scrolling or settling a page triggers nothing here.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final GameDetailFragment2 fragment;

	PageChangeListener(GameDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int value) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}
}
