/*
 * Selects stored AnswerDetailModel records whose id equals, ignoring case, the id of an answer
 * captured at construction. A null record or a record without an id never matches.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class AnswerDetailFragmentMatchSelected extends Predicate<AnswerDetailModel> {
    final AnswerDetailFragment fragment;
    final AnswerDetailModel selected;

    AnswerDetailFragmentMatchSelected(AnswerDetailFragment fragment, AnswerDetailModel selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public boolean match(AnswerDetailModel candidate) {
        if (candidate != null && candidate.getAbsId() != null) {
            String uid = candidate.getAbsId();
            // selected must not be null when the query runs. If selected has a null id,
            // equalsIgnoreCase returns false for every record.
            return uid.equalsIgnoreCase(this.selected.getAbsId());
        } else {
            return false;
        }
    }
}
