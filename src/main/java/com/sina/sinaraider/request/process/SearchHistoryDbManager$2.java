package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class SearchHistoryDbManager$2 extends Predicate<SearchHistoryModel> {

    private static final long serialVersionUID = 1L;
    final SearchHistoryDbManager outer;

    /**
     * Accepts every non-null history record.
     */
    SearchHistoryDbManager$2(SearchHistoryDbManager manager) {
        this.outer = manager;
    }

    @Override
    public boolean match(SearchHistoryModel searchHistoryModel) {
        // A query through this returns the whole history.
        return searchHistoryModel != null;
    }
}
