/*
 * Turns a page selection in the search result pager into a reload and a stored mode for the owning
 * SearchResultFragment. For search type 2 the mode is the page index plus one, so page 0 gives
 * mode 1 (strategies) and page 1 gives mode 2 (questions). For type 3 the index is used as is.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

	final SearchResultFragment owner;

	SearchPageChangeListener(SearchResultFragment aFragment) {
		owner = aFragment;
	}

	@Override
	public void onPageSelected(int position) {
		if (owner.searchType == 2) {
			// A keyword made only of spaces counts as empty and skips the request, but the mode
			// below is still updated.
			if (owner.searchParams.getKeyword() != null
					&& !owner.searchParams.getKeyword().replace(" ", "").equals("")) {
				owner.loadResults(position + 1, owner.searchParams.getKeyword(), owner.searchParams.getSearchCategory(), false);
			}
			owner.mode = position + 1;
			owner.searchParams.setMode(owner.mode);
		} else if (owner.searchType == 3) {
			if (owner.searchParams.getKeyword() != null
					&& !owner.searchParams.getKeyword().replace(" ", "").equals("")) {
				owner.loadResults(position, owner.searchParams.getKeyword(), owner.searchParams.getSearchCategory(), false);
			}
			owner.mode = position;
			owner.searchParams.setMode(owner.mode);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
