/*
 * Returns true for every candidate, null included. A db4o query using this matcher therefore
 * returns all stored QAListRecommendModel records.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

class QaHomeRecommendTabItemFragmentMatchAll extends Predicate<QAListRecommendModel> {
    private static final long serialVersionUID = 1;
    final QaHomeRecommendTabItemFragment fragment;

    QaHomeRecommendTabItemFragmentMatchAll(QaHomeRecommendTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAListRecommendModel candidate) {
        return true;
    }
}
