/*
 * Click handler for the first item of a two-item row: when the pair's first item exists, its type,
 * id, title, image and web URL go to the outer fragment's openItem, and otherwise the click does
 * nothing.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class FirstItemClickListener implements View.OnClickListener {
    final GameDetailFragment2.ItemsHolder holder;
    final GameDetailFragment2.ItemPair pair;

    FirstItemClickListener(GameDetailFragment2.ItemsHolder holder, GameDetailFragment2.ItemPair pair)
    {
        this.holder = holder;
        this.pair = pair;
    }

    public void onClick(View view)
    {
        if (this.pair.first() != null) {
            this.holder.outer.openItem(this.pair.first().getType(), this.pair.first().getAbsId(), this.pair.first().getAbstitle(), this.pair.first().getAbsImage(), this.pair.first().getWebUrl());
        }
    }
}
