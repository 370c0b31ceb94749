/*
 * db4o predicate selecting SingleGameModel records whose game id equals the id given to the
 * constructor; match does not read the stored fragment.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class GameDetailFragment3MatchGameId extends Predicate<SingleGameModel> {

    private static final long serialVersionUID = 1L;

    final GameDetailFragment3 fragment;
    final String id;

    GameDetailFragment3MatchGameId(GameDetailFragment3 fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(SingleGameModel singleGameModel) {
        // Null records and records with an empty id are rejected before equals, so a null
        // constructor id matches nothing.
        return singleGameModel != null && !TextUtils.isEmpty(singleGameModel.getGameId()) && singleGameModel.getGameId().equals(this.id);
    }
}
