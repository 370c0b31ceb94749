package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

/**
 * Query of the cached recommend list: every stored list model.
 */
class QaHomeRecommendTabItemFragment$3 extends Predicate<QAListRecommendModel> {
    private static final long serialVersionUID = 1;
    final QaRecommendFragment fragment;

    QaHomeRecommendTabItemFragment$3(QaRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(QAListRecommendModel candidate) {
        return candidate != null;
    }
}
