/*
 * Matches QuestionModel records that have an id, whose bind id equals the fragment's questionId
 * ignoring case, and whose type is QuestionType.NEW.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.usercredit.QuestionType;

class QuestionDetailFragmentMatchNewQuestion extends Predicate<QuestionModel> {
    final QuestionDetailFragment fragment;

    QuestionDetailFragmentMatchNewQuestion(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QuestionModel candidate) {
        // The null checks on id and bind id come first, so equalsIgnoreCase is only called on a
        // non-null bind id. The type test runs last.
        return candidate != null && candidate.getAbsId() != null && candidate.getBindId() != null && candidate.getBindId().equalsIgnoreCase(this.fragment.questionId) && QuestionType.NEW == candidate.getmType();
    }
}
