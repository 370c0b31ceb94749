/*
 * Matches QAModel records whose id and title both equal the values passed in, compared
 * case-sensitively.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaListForGameFragmentMatchIdAndTitle extends Predicate<QAModel> {
    private static final long serialVersionUID = 1L;
    final QaListForGameFragment fragment;
    final String id;
    final String title;

    QaListForGameFragmentMatchIdAndTitle(QaListForGameFragment fragment, String id, String title) {
        this.fragment = fragment;
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean match(QAModel candidate) {
        // The title is compared only after a non-empty id has matched. A record whose id matches
        // must therefore have a non-null title, because getAbstitle() is dereferenced.
        return candidate != null && !TextUtils.isEmpty(candidate.getAbsId()) && candidate.getAbsId().equals(this.id) && candidate.getAbstitle().equals(this.title);
    }
}
