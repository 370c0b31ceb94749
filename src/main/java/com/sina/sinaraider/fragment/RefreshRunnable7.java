package com.sina.sinaraider.fragment;

/**
 * Runnable that puts the fragment's pull-to-refresh list into its refreshing state.
 */
class RefreshRunnable7 implements Runnable {

    final RaidersHomeListFragment fragment;

    RefreshRunnable7(RaidersHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshList.setRefreshing();
    }
}
