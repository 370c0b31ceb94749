/*
 * Applies the result of a strategy search to SearchStrategyFragment. On success it fills or
 * extends the fragment's strategyList, refreshes the adapter, updates paging (page and lastAbsId)
 * and the list footer, and may forward game hits to the parent. On failure it sets the fail layout
 * state and tells the parent to show an error. Both paths end by completing the pull-to-refresh
 * and calling showNoResultMessage.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.request.process.SearchProcess;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StrategySearchCallback implements SearchProcess.SearchListener {
	final SearchStrategyFragment fragment;

	StrategySearchCallback(SearchStrategyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(SearchResultModel result) {
		// Results are applied only while fragment.isAdded() holds, fragment.isDetached() does not, and getActivity() is
		// non-null and not finishing. Otherwise the response is dropped.
		if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()) {
			try {
				// Captured before page is recomputed below, so the page-1 checks for both
				// strategies and games refer to the request that produced this result.
				final int currentPage = fragment.page;
				if (result != null && result.getRaiders() != null
						&& result.getRaiders().getResultList() != null
						&& result.getRaiders().getResultList().size() > 0) {
					fragment.searchResult = result;
	
					List<SearchStrategyItemModel> searchResultList = new ArrayList<SearchStrategyItemModel>();
					searchResultList = result.getRaiders().getResultList();
	
					// Page 1 is a fresh search, so earlier items are cleared; later pages append.
					if (currentPage == 1) {
						fragment.strategyList.clear();
					}
					fragment.strategyList.addAll(searchResultList);
	
					if (fragment.adapter != null) {
						fragment.adapter.notifyDataSetChanged();
					}
					fragment.scrollHelper.updateRefreshTime();
					fragment.failLayoutHelper.setState(2);
					fragment.setContentVisible(true);
	
					fragment.lastAbsId = fragment.strategyList.get(
							fragment.strategyList.size() - 1).getAbsId();
					// The next page is derived from the number of items held, not incremented.
					// With pageSize 20 and 45 items, 45/20+1 = 3; with exactly 40 items it is also
					// 3.
					fragment.page = fragment.strategyList.size()
							/ fragment.pageSize + 1;
					// The footer stays visible while fewer items are held than the server's total
					// count, for example 20 of 57.
					if (fragment.strategyList.size() < result.getRaiders()
							.getCount()) {
						fragment.refreshList.setHideFooterView(false);
					} else {
						fragment.refreshList.setHideFooterView(true);
					}
				} else {
					// A null or empty strategy list sets the same state 2 as success but shows the
					// empty layout. It also logs a no-result analytics event with the keyword.
					fragment.failLayoutHelper.setState(2);
					fragment.setContentVisible(false);
					// stat empty search strategy results
					Map<String, String> map = new HashMap<String, String>();
					map.put(AnalyticsKeys.KEY_SEARCH_WORD, fragment.keyword);
					AnalyticsAgent.onEvent(fragment.getActivity(),
							AnalyticsKeys.EVENT_SEARCH_NO_RESULT,
							AnalyticsKeys.LABEL_STRATEGY_NO_RESULT, map);
				}
	
				// Game hits are forwarded only when the search params ask for them, and only for
				// page 1; later pages leave the game results alone.
				if (fragment.parent.getSearchParams().isShowGameResult()) {
					List<SearchGameItemModel> gameList = new ArrayList<SearchGameItemModel>();
					if (result != null && result.getGame() != null) {
						gameList = result.getGame().getResultList();
					}
	
					if (currentPage == 1) {
						if (gameList != null && gameList.size() > 0) {
							fragment.parent.showResults(gameList, false);
						} else {
							// With no game hits, the fragment's selected model is cleared before
							// the parent is given the null or empty list.
							fragment.selectedModel = null;
							fragment.parent.showResults(gameList, false);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fragment.refreshList.onRefreshComplete();
				fragment.showNoResultMessage();
			}
		}

	}

	@Override
	public void onFailure() {
		if (fragment.isAdded() && !fragment.isDetached() && fragment.getActivity() != null
				&& !fragment.getActivity().isFinishing()) {
			// Failure sets state 1 and calls showResults with null and true.
			fragment.failLayoutHelper.setState(1);
			fragment.parent.showResults(null, true);
			fragment.refreshList.onRefreshComplete();
			fragment.showNoResultMessage();
		}

	}
}
