/*
 * Handles a tap on a focus banner page. The page's view id holds its pager position, which is
 * mapped back to a list index; when that index is in range, the entry's fields go to the adapter's
 * onFocusItemClick.
 */
package com.sina.sinaraider.qa;

import android.view.View;

import com.sina.sinaraider.returnmodel.QAListFocusModel;

class FocusClickListener implements View.OnClickListener {
    final FocusPagerAdapter owner;

    FocusClickListener(FocusPagerAdapter owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {

        int index = owner.toRealPosition(v.getId());
        int adsSize = owner.focusList.size();
        if (index >= 0 && index < adsSize) {

            QAListFocusModel item = owner.focusList.get(index);
            if (item != null) {
                owner.onFocusItemClick(item.getType(), item.getAbsId(), item.getAbstitle(), item.getAbsImage(), item.getWebUrl());
            }
        }
    }

}
