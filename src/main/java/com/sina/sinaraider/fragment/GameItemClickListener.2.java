package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the detail screen for the tapped game, then logs a search-click event with the keyword and
 * the game title. A null model does nothing.
 */
class GameItemClickListener implements View.OnClickListener {
	final SearchResultFragment owner;
	final SearchGameItemModel model;

	GameItemClickListener(SearchResultFragment aFragment,
			SearchGameItemModel aModel) {
		owner = aFragment;
		model = aModel;
	}

	@Override
	public void onClick(View v) {
		if (model != null) {
			Intent intent = new Intent(owner.j(),
					RaiderMashUpDetailActivity.class);
			intent.putExtra("gameId", model.getAbsId());
			intent.putExtra("gameTitle", model.getAbstitle());
			owner.j().startActivity(intent);
			
			Map<String, String> valueMap = new HashMap<String, String>();
			valueMap.put(AnalyticsKeys.SEARCH_KEYWORD, owner
					.getSearchParams().getKeyword());
			valueMap.put(AnalyticsKeys.GAME_TITLE, model
					.getAbstitle());
			AnalyticsAgent.onEvent(owner.j(),
					AnalyticsKeys.EVENT_CATEGORY_SEARCH, AnalyticsKeys.EVENT_SEARCH_GAME_CLICK, valueMap);
		}
	}
}
