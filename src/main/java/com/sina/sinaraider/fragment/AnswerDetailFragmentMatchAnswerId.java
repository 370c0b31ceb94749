/*
 * Selects stored AnswerDetailModel records whose id equals the fragment's answerId, ignoring case.
 * db4o calls match once for each stored record and keeps every record for which it returns true.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class AnswerDetailFragmentMatchAnswerId extends Predicate<AnswerDetailModel> {
    final AnswerDetailFragment fragment;

    AnswerDetailFragmentMatchAnswerId(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(AnswerDetailModel candidate) {
        if (candidate != null && candidate.getAbsId() != null) {
            String uid = candidate.getAbsId();
            // answerId is read from the fragment each time match runs, not copied at construction.
            // A null answerId makes equalsIgnoreCase return false, so no record matches.
            return uid.equalsIgnoreCase(fragment.answerId);
        } else {
            return false;
        }
    }
}
