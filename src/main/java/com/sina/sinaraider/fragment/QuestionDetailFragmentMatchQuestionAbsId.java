/*
 * Matches QuestionModel records whose id equals the given absId, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;

class QuestionDetailFragmentMatchQuestionAbsId extends Predicate<QuestionModel> {
    final QuestionDetailFragment fragment;
    final String absId;

    QuestionDetailFragmentMatchQuestionAbsId(QuestionDetailFragment fragment, String absId) {
        this.fragment = fragment;
        this.absId = absId;
    }

    @Override
    public boolean match(QuestionModel candidate) {
        // absId is the receiver here and must be non-null. A null record is rejected before the
        // comparison.
        return candidate != null && this.absId.equalsIgnoreCase(candidate.getAbsId());
    }
}
