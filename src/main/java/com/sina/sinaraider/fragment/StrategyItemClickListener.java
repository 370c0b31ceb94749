package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Click handler for one strategy row. The item is fixed when the listener is created.
 */
class StrategyItemClickListener implements View.OnClickListener {
	final SearchStrategyFragment.StrategyAdapter holder;
	final SearchStrategyItemModel item;
	
	StrategyItemClickListener(SearchStrategyFragment.StrategyAdapter holder, SearchStrategyItemModel item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The search params are told of the click before the detail screen opens. The analytics keyword
		// comes from the fragment's own field, not from the search params.
		holder.fragment.parent.getSearchParams().onResultItemClicked();
		String keyword = holder.fragment.parent.getSearchParams().getKeyword();
		String gameId = holder.fragment.parent.getSearchParams().getGameId();
		RaiderDetailActivity.start(holder.fragment.getActivity(),
				item.getAbsId(), keyword, gameId, null,
				item.getAbsImage(), "search");
		// stat search strategy result click
		Map<String, String> map = new HashMap<String, String>();
		map.put(AnalyticsKeys.KEY_SEARCH_WORD, holder.fragment.keyword);
		map.put(AnalyticsKeys.KEY_TITLE,
				item.getAbstitle());
		AnalyticsAgent.onEvent(
				holder.fragment.searchActivity,
				AnalyticsKeys.EVENT_SEARCH_CLICK,
				AnalyticsKeys.LABEL_STRATEGY_CLICK, map);
	}
}
