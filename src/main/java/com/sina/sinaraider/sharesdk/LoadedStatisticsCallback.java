package com.sina.sinaraider.sharesdk;

/**
 * Hands the statistics loaded from the database to the manager on the UI thread.
 */
class LoadedStatisticsCallback implements Runnable {

    final UserStatisticsManager owner;
    final UserStatistics statistics;

    LoadedStatisticsCallback(UserStatisticsManager owner, UserStatistics statistics) {
        this.owner = owner;
        this.statistics = statistics;
    }

    @Override
    public void run() {
        owner.onLoaded(statistics);
    }
}
