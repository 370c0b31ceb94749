/*
 * Click handler for a recommended game entry: it asks the parent GamesFragment to open the game by
 * its absId and logs an analytics event with the game's title.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.HashMap;
import java.util.Map;

class RecommendGameClickListener implements View.OnClickListener {

    final RaidersHomeListFragment.RecommendGameAdapter holder;
    final RaidersHomeGameModel game;

    RecommendGameClickListener(RaidersHomeListFragment.RecommendGameAdapter holder, RaidersHomeGameModel game) {
        this.holder = holder;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // A null game or an empty absId makes the click do nothing; the cast below throws
        // ClassCastException if the parent fragment is not a GamesFragment.
        if (game != null && !TextUtils.isEmpty(game.getAbsId())) {
            ((GamesFragment) holder.fragment.getParentFragment()).openGame(game.getAbsId());
            Map<String, String> map = new HashMap<String, String>();
            map.put(AnalyticsKeys.GAME_NAME, game.getAbstitle());
            AnalyticsAgent.onEvent(holder.fragment.getActivity(), AnalyticsKeys.RECOMMEND_GAME_CLICK, "", map);
        }
    }
}
