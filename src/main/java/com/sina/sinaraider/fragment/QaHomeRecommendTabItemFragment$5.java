package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

/**
 * Update of the cached recommend list: the one stored list model, whichever it is, takes the new
 * page.
 */
class QaHomeRecommendTabItemFragment$5 extends Predicate<QAListRecommendModel> {
    private static final long serialVersionUID = 1;
    final QaRecommendFragment fragment;

    QaHomeRecommendTabItemFragment$5(QaRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAListRecommendModel candidate) {
        return true;
    }
}
