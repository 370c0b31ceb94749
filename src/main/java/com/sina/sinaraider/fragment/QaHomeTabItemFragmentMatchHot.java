/*
 * Matches QAModel records that have a non-null id and whose hot flag is set. Null records and
 * id-less records are rejected.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaHomeTabItemFragmentMatchHot extends Predicate<QAModel> {
    final QaHomeTabItemFragment fragment;

    QaHomeTabItemFragmentMatchHot(QaHomeTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAModel candidate) {
        return candidate != null && candidate.getAbsId() != null && candidate.ismIsHot();
    }
}
