/*
 * Sets the pull-to-refresh labels of the detail fragment's web view so that they preview the
 * neighbouring article. A pull from the start asks the fragment for the previous index and a pull
 * from the end asks for the next. A negative index selects a "no more" string; otherwise the label
 * is a prefix string followed by that item's title from the fragment's news list. The same text is
 * used for the pull and release labels, and each direction has its own last-updated line.
 */
package com.sina.sinaraider.fragment;

import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.R;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;

class PullEventListener implements PullToRefreshBase.OnPullEventListener<WebView> {
	
	PullEventListener(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullEvent(PullToRefreshBase<WebView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// Any direction other than start or end leaves the labels unchanged.
		if (direction == PullToRefreshBase.Mode.PULL_FROM_START) {
			String label = null;
			int index = fragment.findPreviousIndex();
			// A negative index means there is no neighbouring article; any other value is used
			// directly as a position in newsList, so it must be valid.
			if (index < 0) {
				label = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_up_no);
			} else {
				NewsDetaiComeListModel item = fragment.newsList.get(index);
				label = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_up_title)  
						+ item.getAbstitle();
			}
			String last = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_up);
			fragment.contentWebView.getLoadingLayoutProxy().setPullLabel(label);
			fragment.contentWebView.getLoadingLayoutProxy().setReleaseLabel(label);
			fragment.contentWebView.getLoadingLayoutProxy().setLastUpdatedLabel(last);
		} else if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
			String label = null;
			int index = fragment.findNextIndex();
			if (index < 0) {
				label = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_down_no);
			} else {
				NewsDetaiComeListModel item = fragment.newsList.get(index);
				label = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_down_title)  
						+ item.getAbstitle();
			}
			String last = fragment.getActivity().getResources().getString(R.string.pull_to_refresh_news_detail_down);
			fragment.contentWebView.getLoadingLayoutProxy().setPullLabel(label);
			fragment.contentWebView.getLoadingLayoutProxy().setReleaseLabel(label);
			fragment.contentWebView.getLoadingLayoutProxy().setLastUpdatedLabel(last);
		}
	}
	
	final RaiderDetailFragment fragment;
}
