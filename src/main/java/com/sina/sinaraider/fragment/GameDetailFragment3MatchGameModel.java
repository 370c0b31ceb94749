/*
 * db4o predicate selecting SingleGameModel records with the same game id as the fragment's
 * gameModel.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class GameDetailFragment3MatchGameModel extends Predicate<SingleGameModel> {

    private static final long serialVersionUID = 1L;

    final GameDetailFragment3 fragment;

    GameDetailFragment3MatchGameModel(GameDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel singleGameModel) {
        // Has no null or empty checks, so the fragment's gameModel, its game id and each candidate
        // record must be non-null when the query runs.
        return this.fragment.gameModel.getGameId().equals(singleGameModel.getGameId());
    }
}
