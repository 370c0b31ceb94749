/*
 * Sorts cached answers by agree count in descending order.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.QuestionModel;

import java.util.Comparator;

/**
 * Order of the cached hot answers: most agreed first.
 */
class CachedQuestionComparator implements Comparator<QuestionModel> {

    final QuestionDetailFragment fragment;

    CachedQuestionComparator(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(QuestionModel lhs, QuestionModel rhs) {
        // For example lhs 3 agrees and rhs 10 give 7, a positive result, so lhs sorts after rhs.
        return rhs.getAgreeCount() - lhs.getAgreeCount();
    }
}
