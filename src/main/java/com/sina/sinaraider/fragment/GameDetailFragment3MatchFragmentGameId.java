/*
 * db4o native-query predicate that selects stored SingleGameModel records whose game id equals the
 * fragment's gameId.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class GameDetailFragment3MatchFragmentGameId extends Predicate<SingleGameModel> {

    private static final long serialVersionUID = 1L;

    final GameDetailFragment3 fragment;

    GameDetailFragment3MatchFragmentGameId(GameDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel singleGameModel) {
        // gameId is read from the fragment on each match call rather than captured at
        // construction; a null or empty gameId matches nothing, as does a null record.
        return singleGameModel != null && !TextUtils.isEmpty(this.fragment.gameId) && this.fragment.gameId.equals(singleGameModel.getGameId());
    }
}
