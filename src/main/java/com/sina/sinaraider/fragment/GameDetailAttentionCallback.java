/*
 * Handles the result of a follow request made from the game detail page. On success it refreshes
 * the page's follow button, records an attention analytics event named after the game, and shows
 * the success text on the dialog that the page is already showing. On failure it logs and shows
 * the failure text.
 */
package com.sina.sinaraider.fragment;

import android.util.Log;

import com.sina.sinaraider.R;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.GameListCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameDetailAttentionCallback implements GameListCallback {
    final GameDetailFragment fragment;
    final MessageDialog tipView;
    GameDetailAttentionCallback(GameDetailFragment fragment, MessageDialog tipView){
        this.fragment = fragment;
        this.tipView = tipView;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> gameList) {
        fragment.refreshAttentionButton();
        Map<String, String> param = new HashMap<>();
        // Reads the title from the fragment's gameDetail, so the page must already hold a loaded
        // model when this runs.
        param.put(AnalyticsKeys.PARAM_GAME_NAME, fragment.gameDetail.getAbstitle());
        AnalyticsAgent.onEvent(fragment.getActivity(), AnalyticsKeys.EVENT_ATTENTION, AnalyticsKeys.LABEL_ATTENTION_GAME, param);
        tipView.showMessage(R.string.mashup_attend_game_success);
    }

    @Override
    public void onFailure() {
        Log.e("fail", "fail");
        tipView.showMessage(R.string.mashup_attend_game_fail);
    }
}
