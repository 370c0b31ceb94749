package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class SearchHistoryDbManager$1 extends Predicate<SearchHistoryModel> {

    private static final long serialVersionUID = 1L;
    final SearchHistoryDbManager outer;
    final String name;

    /**
     * Holds the record name to find.
     */
    SearchHistoryDbManager$1(SearchHistoryDbManager manager, String str) {
        this.outer = manager;
        this.name = str;
    }

    @Override
    public boolean match(SearchHistoryModel searchHistoryModel) {
        // Matches history records with exactly this name, case-sensitive; null entries are
        // skipped.
        return searchHistoryModel != null && searchHistoryModel.getRecordName().equals(this.name);
    }
}
