/*
 * Matches QAModel records whose attached game info has an id equal to the fragment's gameAbsId,
 * compared case-sensitively.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaListForGameFragmentMatchGameAbsId extends Predicate<QAModel> {
    private static final long serialVersionUID = 1L;
    final QaListForGameFragment fragment;

    QaListForGameFragmentMatchGameAbsId(QaListForGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel candidate) {
        // A null or empty gameAbsId makes nothing match. The candidate itself is not null-checked,
        // so it must be non-null.
        return !TextUtils.isEmpty(this.fragment.gameAbsId) && candidate.getGameInfo() != null && this.fragment.gameAbsId.equals(candidate.getGameInfo().getAbsId());
    }
}
