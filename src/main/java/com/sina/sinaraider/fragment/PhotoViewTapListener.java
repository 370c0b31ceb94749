/*
 * Sends a tap on any gallery image, through the adapter's fragment reference, to animateBars,
 * which shows or hides the overlay bars.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.photoview.PhotoViewAttacher;

class PhotoViewTapListener implements PhotoViewAttacher.OnViewTapListener {
	final ImageBrowseFragment.ImagePagerAdapter owner;

	PhotoViewTapListener(ImageBrowseFragment.ImagePagerAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		owner.fragment.animateBars();
	}
}
