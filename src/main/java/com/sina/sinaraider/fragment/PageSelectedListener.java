/*
 * Shows the right-hand tab indicator of QaHomeFragment on pages 0 and 1 and makes it invisible on
 * page 2, which keeps its layout space. Any other page leaves it as it was.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;

class PageSelectedListener
		implements
		TabUnderlinePageIndicator.OnPageSelectedListener {

	final QaHomeFragment fragment;

	PageSelectedListener(QaHomeFragment homeFragment) {
		this.fragment = homeFragment;
	}

	@Override
	public void onPageSelected(int i) {
		switch (i) {
		case 0:
			fragment.rightIndicatorView.setVisibility(View.VISIBLE);
			break;
		case 1:
			fragment.rightIndicatorView.setVisibility(View.VISIBLE);
			break;
		case 2:
			fragment.rightIndicatorView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
