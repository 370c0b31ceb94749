/*
 * Matches stored SingleGameModel records whose game id equals the id passed to the constructor,
 * compared case-sensitively. Null records, and records with a null or empty id, are rejected
 * first.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class MiSeriesSingleGameMainFragmentMatchGameId extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final MiSeriesSingleGameMainFragment fragment;
    final String gameId;

    MiSeriesSingleGameMainFragmentMatchGameId(MiSeriesSingleGameMainFragment fragment, String gameId) {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public boolean match(SingleGameModel candidate) {
        // TextUtils.isEmpty treats null and "" alike, so equals below is never called on a null
        // id. If gameId itself is null, every record fails, because equals(null) is false.
        if (candidate == null || TextUtils.isEmpty(candidate.getGameId())) {
            return false;
        }
        String para = candidate.getGameId();
        return para.equals(this.gameId);
    }
}
