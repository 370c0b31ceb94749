/*
 * Puts the game detail fragment's pull-to-refresh list into its refreshing state when run.
 */
package com.sina.sinaraider.fragment;

class ShowRefreshRunnable implements Runnable {

    final GameDetailFragment3 gameDetailFragment;

    ShowRefreshRunnable(GameDetailFragment3 gameDetailFragment) {
        this.gameDetailFragment = gameDetailFragment;
    }

    @Override
    public void run() {
        this.gameDetailFragment.refreshListView.setRefreshing();
    }

}
