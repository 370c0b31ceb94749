/*
 * Accepts every stored QAListRecommendModel except a null candidate, so a query using it returns
 * all non-null records of that type.
 */
package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

class QaHomeRecommendTabItemFragmentMatchNonNull extends Predicate<QAListRecommendModel> {
    private static final long serialVersionUID = 1;
    final QaHomeRecommendTabItemFragment fragment;

    QaHomeRecommendTabItemFragmentMatchNonNull(QaHomeRecommendTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAListRecommendModel candidate) {
        return candidate != null;
    }
}
