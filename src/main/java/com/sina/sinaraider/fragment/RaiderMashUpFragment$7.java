package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

class RaiderMashUpFragment$7 extends Predicate<RaiderMashUpModel> {

    private static final long serialVersionUID = 1L;

    final RaiderMashUpFragment fragment;
    final String id;

    RaiderMashUpFragment$7(RaiderMashUpFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    /**
     * Matches by gameId against the given id. Records with an empty gameId never match, and a null
     * id matches nothing.
     */
    @Override
    public boolean match(RaiderMashUpModel raiderMashupModel) {
        return raiderMashupModel != null && !TextUtils.isEmpty(raiderMashupModel.getGameId()) && raiderMashupModel.getGameId().equals(this.id);
    }
}
