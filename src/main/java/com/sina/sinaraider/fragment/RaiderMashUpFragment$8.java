package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

class RaiderMashUpFragment$8 extends Predicate<RaiderMashUpModel> {

    private static final long serialVersionUID = 1L;

    final RaiderMashUpFragment fragment;

    RaiderMashUpFragment$8(RaiderMashUpFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the fragment's gameId as it stands when the query runs. While it is empty, no record
     * matches.
     */
    @Override
    public boolean match(RaiderMashUpModel raiderMashupModel) {
        return raiderMashupModel != null && !TextUtils.isEmpty(this.fragment.gameId) && this.fragment.gameId.equals(raiderMashupModel.getGameId());
    }
}
