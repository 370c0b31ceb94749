/*
 * Keeps ImageBrowseFragment's current index in step with the pager and refreshes its counters
 * whenever scrolling stops. It shows a short last-page message when a scroll settles on the final
 * image with no pixel offset recorded, as when dragging past the end.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.sina.sinaraider.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageBrowseFragment owner;
	float lastOffset;

	ImagePageChangeListener(ImageBrowseFragment owner) {
		this.owner = owner;
		lastOffset = 0.0F;
	}

	@Override
	public void onPageSelected(int pos) {
		owner.currentPosition = pos;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			owner.updateCounters();
			// lastOffset holds the first pixel offset of the scroll and is reset to 0 afterwards,
			// so each scroll is judged on its own.
			if (owner.currentPosition >= owner.imageUrls.size() - 1 && lastOffset == 0.0F) {
				owner.toast.showMessage(R.string.images_detail_lastpage,
						Toast.LENGTH_SHORT).show();
			}
			lastOffset = 0.0F;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (lastOffset == 0.0F) {
			lastOffset = positionOffsetPixels;
		}
	}
}
