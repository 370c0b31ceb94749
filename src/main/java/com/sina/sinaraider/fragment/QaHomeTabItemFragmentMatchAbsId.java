/*
 * Matches QAModel records whose id equals the given id, ignoring case. Null records, and records
 * with a null or empty id, are rejected.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAModel;

class QaHomeTabItemFragmentMatchAbsId extends Predicate<QAModel> {
    final QaHomeTabItemFragment fragment;
    final String id;

    QaHomeTabItemFragmentMatchAbsId(QaHomeTabItemFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(QAModel candidate) {
        // The ternary gives false as soon as any test fails and true only when the record has a
        // non-empty id equal to id.
        return (candidate == null || TextUtils.isEmpty(candidate.getAbsId()) || !candidate.getAbsId().equalsIgnoreCase(this.id)) ? false : true;
    }
}
