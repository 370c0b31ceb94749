package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;

/**
 * A recommended-questions tab of the Q&A home. It is QaRecommendFragment's list for one tab id;
 * the normal build's home uses QaRecommendFragment itself for its "game_type_all" tab.
 */
public class QaHomeRecommendTabItemFragment extends QaRecommendFragment {

    public QaHomeRecommendTabItemFragment() {
    }

    public QaHomeRecommendTabItemFragment(String tabId) {
        super(tabId);
    }

    /**
     * Query of the cached recommend list: every stored list model.
     */
    static class NonNullListPredicate extends Predicate<QAListRecommendModel> {
        private static final long serialVersionUID = 1;
        final QaRecommendFragment fragment;

        NonNullListPredicate(QaRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean match(QAListRecommendModel candidate) {
            return candidate != null;
        }
    }

    /**
     * Update of the cached recommend list: the one stored list model, whichever it is, takes the new
     * page.
     */
    static class AnyListPredicate extends Predicate<QAListRecommendModel> {
        private static final long serialVersionUID = 1;
        final QaRecommendFragment fragment;

        AnyListPredicate(QaRecommendFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean match(QAListRecommendModel candidate) {
            return true;
        }
    }
}
