/*
 * Runnable that puts the fragment's pullRefreshList into its refreshing state when it runs.
 */
package com.sina.sinaraider.fragment;

class RaidersHomeListRefreshRunnable implements Runnable {

    final RaidersHomeListFragment fragment;

    RaidersHomeListRefreshRunnable(RaidersHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.pullRefreshList.setRefreshing();
    }
}
