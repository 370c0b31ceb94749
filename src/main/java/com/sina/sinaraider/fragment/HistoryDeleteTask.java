/*
 * Performs a history delete off the UI thread: removes the record from the database, drops it from
 * the fragment's records list, sends message 1 to the fragment's handler, then rebuilds the search
 * views.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.SearchHistoryDbManager;

class HistoryDeleteTask implements Runnable {

    final HistoryDeleteListener listener;

    HistoryDeleteTask(HistoryDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SearchHistoryDbManager.getInstance().deleteRecord(listener.record);
        listener.owner.fragment.records.remove(listener.record);
        listener.owner.fragment.handler.sendEmptyMessage(1);
        listener.owner.fragment.searchFragment.initViews();
    }

}
