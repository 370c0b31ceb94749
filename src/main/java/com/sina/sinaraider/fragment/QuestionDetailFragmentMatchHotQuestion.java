/*
 * Matches QuestionModel records that have a non-null id and whose type is QuestionType.HOT,
 * compared with ==. Null and id-less records are rejected.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.usercredit.QuestionType;

class QuestionDetailFragmentMatchHotQuestion extends Predicate<QuestionModel> {
    final QuestionDetailFragment fragment;

    QuestionDetailFragmentMatchHotQuestion(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QuestionModel candidate) {
        return candidate != null && candidate.getAbsId() != null && QuestionType.HOT == candidate.getmType();
    }
}
