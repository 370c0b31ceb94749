/*
 * Matches AnswerDetailModel records whose own id equals the fragment's questionId, ignoring case.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class QuestionDetailFragmentMatchAnswerByQuestionId extends Predicate<AnswerDetailModel> {
    final QuestionDetailFragment fragment;

    QuestionDetailFragmentMatchAnswerByQuestionId(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(AnswerDetailModel candidate) {
        if (candidate != null && candidate.getAbsId() != null) {
            String uid = candidate.getAbsId();
            // questionId is read from the fragment when match runs. If it is null,
            // equalsIgnoreCase returns false, so no record matches.
            return uid.equalsIgnoreCase(this.fragment.questionId);
        }
        return false;
    }
}
