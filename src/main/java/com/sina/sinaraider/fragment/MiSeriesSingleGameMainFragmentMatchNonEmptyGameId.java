/*
 * Matches stored SingleGameModel records whose game id equals the fragment's gameId, compared
 * case-sensitively. gameId is read on every call, and nothing matches while it is null or empty.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.SingleGameModel;

class MiSeriesSingleGameMainFragmentMatchNonEmptyGameId extends Predicate<SingleGameModel> {
    private static final long serialVersionUID = 1L;
    final MiSeriesSingleGameMainFragment fragment;

    MiSeriesSingleGameMainFragmentMatchNonEmptyGameId(MiSeriesSingleGameMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(SingleGameModel candidate) {
        // This test checks the fragment's id, not the candidate's. A candidate with a null id
        // still reaches equals and simply yields false.
        if (candidate == null || TextUtils.isEmpty(this.fragment.gameId)) {
            return false;
        }
        String para = candidate.getGameId();
        return this.fragment.gameId.equals(para);
    }
}
