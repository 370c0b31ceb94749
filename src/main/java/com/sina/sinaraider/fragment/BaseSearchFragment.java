/*
 * Base for search result fragments. It holds the current keyword and category, the paging state
 * (page number plus the id of the last item loaded) and two layouts that are switched between
 * results and an empty view. Subclasses report their type through getSearchType. Both resetPaging
 * and setSearchParams return paging to page 1 with no last id, and setSearchParams also replaces
 * the query.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.constant.ApiConstants;

public abstract class BaseSearchFragment extends BaseFragment {
	protected String keyword = "";
	protected String searchCategory = "";
	protected ViewGroup contentLayout;
	protected ViewGroup emptyLayout;
	protected int page;
	protected final int pageSize = ApiConstants.PAGE_SIZE;
	protected String lastAbsId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract String getSearchType();

	/**
	 * Does nothing until both layouts are set. With true, the content shows and the empty view is
	 * hidden; with false, the reverse.
	 */
	public void setContentVisible(boolean visibility) {
		if (contentLayout != null && emptyLayout != null) {
			if (visibility) {
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideLayouts() {
		if (contentLayout != null && emptyLayout != null) {
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	public void resetPaging() {
		page = 1;
		lastAbsId = "";
	}

	public void setSearchParams(String keyword, String category) {
		this.keyword = keyword;
		this.searchCategory = category;
		page = 1;
		lastAbsId = "";
	}
}
