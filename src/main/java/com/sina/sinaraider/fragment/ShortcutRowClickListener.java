/*
 * Click listener for one shortcut row on the game detail screen. It hands the shortcut's fields to
 * the owning fragment's openContent and then logs an analytics event, reaching the fragment
 * through the row's view holder.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound to one shortcut item; the holder gives access to the fragment.
 */
class ShortcutRowClickListener implements View.OnClickListener {

    /**
     * Read on every click for gameDetailFragment, which supplies both openContent and the Activity
     * passed to AnalyticsAgent.
     */
    final GameDetailFragment3.ShortcutViewHolder holder;
    final SingleGameShortcutItemModel shortcutModel;

    ShortcutRowClickListener(GameDetailFragment3.ShortcutViewHolder holder,
                           SingleGameShortcutItemModel shortcutModel) {
        this.holder = holder;
        this.shortcutModel = shortcutModel;
    }

    @Override
    public void onClick(View v) {
        // Opens the shortcut's content first, then records GAME_SHORTCUT_CLICK with the shortcut
        // title under KEY_TITLE.
        this.holder.gameDetailFragment.openContent(this.shortcutModel.getType(),
                this.shortcutModel.getAbsId(), this.shortcutModel.getAbstitle(),
                this.shortcutModel.getAbsImage(),
                this.shortcutModel.getWebUrl());

        // The event carries a single KEY_TITLE entry and an empty label string.
        Map<String, String> map = new HashMap<String, String>();
        map.put(AnalyticsKeys.KEY_TITLE, this.shortcutModel.getAbstitle());
        AnalyticsAgent.onEvent(this.holder.gameDetailFragment.getActivity(),
                AnalyticsKeys.GAME_SHORTCUT_CLICK, "", map);

    }
}
