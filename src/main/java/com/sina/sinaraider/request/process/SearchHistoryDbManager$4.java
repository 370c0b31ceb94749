package com.sina.sinaraider.request.process;

import android.util.Log;

import com.db4o.query.Predicate;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class SearchHistoryDbManager$4 extends Predicate<SearchHistoryModel> {

    private static final long serialVersionUID = 1L;
    final SearchHistoryDbManager outer;
    final SearchHistoryModel model;

    /**
     * The given model supplies the name to match.
     */
    SearchHistoryDbManager$4(SearchHistoryDbManager manager, SearchHistoryModel searchHistoryModel) {
        this.outer = manager;
        this.model = searchHistoryModel;
    }

    @Override
    public boolean match(SearchHistoryModel searchHistoryModel) {
        // Every record with the same name is selected, not only the first, and each match is
        // logged.
        if (searchHistoryModel == null || !searchHistoryModel.getRecordName().equals(this.model.getRecordName())) {
            return false;
        }
        Log.e("Ormin", "delete " + searchHistoryModel.getRecordName());
        return true;
    }
}
