/*
 * Opens a recommended game on click by passing the model's type, id, title, image and web URL to
 * the outer fragment's openItem, the same path the other detail-screen item listeners use.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;

import java.util.HashMap;
import java.util.Map;

class RecommendClickListener implements View.OnClickListener {
    final GameDetailFragment2.RecommendAdapter adapter;
    final SingleGameRecommendModel model;

    RecommendClickListener(GameDetailFragment2.RecommendAdapter adapter, SingleGameRecommendModel model)
    {
        this.adapter = adapter;
        this.model = model;
    }

    public void onClick(View view)
    {
        this.adapter.outer.openItem(this.model.getType(), this.model.getAbsId(), this.model.getAbstitle(), this.model.getAbsImage(), this.model.getWebUrl());
        Map params = new HashMap();
        params.put(AnalyticsKeys.PARAM_TITLE, this.model.getAbstitle());
    }
}
