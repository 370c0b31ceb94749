/*
 * Matches stored SingleGameModel records whose game id equals the game id of the fragment's
 * currentGame, compared case-sensitively.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class MiSeriesSingleGameMainFragmentMatchCurrentGame extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final MiSeriesSingleGameMainFragment fragment;

    MiSeriesSingleGameMainFragmentMatchCurrentGame(MiSeriesSingleGameMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel candidate) {
        // Neither currentGame, its game id, nor the candidate is checked for null here, so each
        // must be non-null when match runs.
        return this.fragment.currentGame.getGameId().equals(candidate.getGameId());
    }
}
