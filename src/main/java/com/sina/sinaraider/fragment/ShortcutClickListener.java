/*
 * Opens a game shortcut item and records the click: the model's fields go to the outer fragment's
 * openItem, then an EVENT_SHORTCUT_CLICK analytics event is sent with the item title under
 * PARAM_TITLE.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

import java.util.HashMap;
import java.util.Map;

class ShortcutClickListener implements View.OnClickListener {
    final GameDetailFragment2.ShortcutAdapter adapter;
    final SingleGameShortcutItemModel model;

    ShortcutClickListener(GameDetailFragment2.ShortcutAdapter adapter, SingleGameShortcutItemModel model)
    {
        this.adapter = adapter;
        this.model = model;
    }

    public void onClick(View view)
    {
        this.adapter.outer.openItem(this.model.getType(), this.model.getAbsId(), this.model.getAbstitle(), this.model.getAbsImage(), this.model.getWebUrl());
        Map params = new HashMap();
        params.put(AnalyticsKeys.PARAM_TITLE, this.model.getAbstitle());
        // The event is sent after openItem, using the outer fragment's activity as context.
        AnalyticsAgent.onEvent(this.adapter.outer.getActivity(), AnalyticsKeys.EVENT_SHORTCUT_CLICK, "", params);
    }
}
