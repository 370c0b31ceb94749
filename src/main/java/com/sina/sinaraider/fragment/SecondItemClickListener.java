/*
 * Click handler for the second item of a two-item row: when the pair's second item exists, its
 * type, id, title, image and web URL go to the outer fragment's openItem, and otherwise the click
 * does nothing.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class SecondItemClickListener implements View.OnClickListener {
    final GameDetailFragment2.ItemsHolder holder;
    final GameDetailFragment2.ItemPair pair;

    SecondItemClickListener(GameDetailFragment2.ItemsHolder holder, GameDetailFragment2.ItemPair pair)
    {
        this.holder = holder;
        this.pair = pair;
    }

    public void onClick(View view)
    {
        if (this.pair.second() != null) {
            this.holder.outer.openItem(this.pair.second().getType(), this.pair.second().getAbsId(), this.pair.second().getAbstitle(), this.pair.second().getAbsImage(), this.pair.second().getWebUrl());
        }
    }
}
