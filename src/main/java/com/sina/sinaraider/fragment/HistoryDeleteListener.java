/*
 * Deletes one search-history record when its delete control is tapped, handing the work to a
 * HistoryDeleteTask on a new thread so the click returns at once.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class HistoryDeleteListener implements View.OnClickListener {

    final SearchHistoryFragment.SearchHistoryAdapter owner;
    final SearchHistoryModel record;

    HistoryDeleteListener(SearchHistoryFragment.SearchHistoryAdapter owner, SearchHistoryModel record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        new Thread(new HistoryDeleteTask(this)).start();
    }

}
