/*
 * Opens the official-activity item behind a clicked view: the adapter maps the view's id to a list
 * position, and only a position inside items that holds a non-null model goes to the outer
 * fragment's openItem.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;

class OfficialActivityClickListener implements View.OnClickListener {
    final GameDetailFragment2.OfficialActivityAdapter adapter;

    OfficialActivityClickListener(GameDetailFragment2.OfficialActivityAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        int i = this.adapter.findPosition(view.getId());
        // A negative position, or one past the end, is ignored.
        if ((i >= 0) && (i < this.adapter.items.size()))
        {
        	RaiderOfficialActivityModel model = (RaiderOfficialActivityModel) this.adapter.items.get(i);
        	if (model != null) {
            	this.adapter.outer.openItem(model.getType(), model.getAbsId(), model.getAbstitle(), model.getAbsImage(), model.getWebUrl());
			}
        }
    }
}
