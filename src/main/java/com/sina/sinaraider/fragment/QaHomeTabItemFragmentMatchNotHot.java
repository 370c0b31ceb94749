/*
 * Matches QAModel records that have an id and whose hot flag is clear. With the hot matcher it
 * splits id-bearing records into two groups, while null or id-less records fit neither.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaHomeTabItemFragmentMatchNotHot extends Predicate<QAModel> {
    final QaHomeTabItemFragment fragment;

    QaHomeTabItemFragmentMatchNotHot(QaHomeTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel candidate) {
        return candidate != null && candidate.getAbsId() != null && !candidate.ismIsHot();
    }
}
