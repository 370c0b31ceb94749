/*
 * Reruns a past search when its history entry is tapped. The record's name is passed to the owning
 * search fragment in this order: shortenKeyword, then showInvalidResultText, then searchKeyword.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.requestmodel.SearchHistoryModel;

class HistorySearchClickListener implements View.OnClickListener {

    final SearchHistoryFragment.SearchHistoryAdapter owner;
    final SearchHistoryModel record;

    HistorySearchClickListener(SearchHistoryFragment.SearchHistoryAdapter owner, SearchHistoryModel record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        owner.fragment.searchFragment.shortenKeyword(record.getRecordName());
        owner.fragment.searchFragment.showInvalidResultText();
        owner.fragment.searchFragment.searchKeyword(record.getRecordName());
    }

}
