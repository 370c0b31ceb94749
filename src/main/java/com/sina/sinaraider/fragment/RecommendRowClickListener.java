/*
 * Click handler for a recommended item on the game detail screen. It forwards the item's type, id,
 * title, image and web url to the openContent method of the holder's fragment.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

import java.util.HashMap;
import java.util.Map;

class RecommendRowClickListener implements View.OnClickListener {

    final GameDetailFragment3.RecommendViewHolder holder;
    final SingleGameRecommendModel recommendModel;

    RecommendRowClickListener(GameDetailFragment3.RecommendViewHolder holder,
                            SingleGameRecommendModel recommendModel) {
        this.holder = holder;
        this.recommendModel = recommendModel;
    }

    @Override
    public void onClick(View v) {
        // The fields are read from the model at click time, so any change to the model after
        // binding is what gets opened.
        this.holder.gameDetailFragment.openContent(this.recommendModel.getType(),
                this.recommendModel.getAbsId(), this.recommendModel.getAbstitle(),
                this.recommendModel.getAbsImage(), this.recommendModel.getWebUrl());

        Map<String, String> map = new HashMap<String, String>();
        map.put(AnalyticsKeys.KEY_TITLE, this.recommendModel.getAbstitle());

    }
}
