package com.sina.sinaraider.usercredit;

import com.sina.sinaraider.returnmodel.StatisticsModel;

import java.util.Map;

/**
 * Hands the models read in onLoad back to the manager on the UI thread, so savedStatistics is
 * only written there.
 */
class StatisticsLoadedNotifier implements Runnable {

    final StatisticsManager manager;
    final Map<String, StatisticsModel> statistics;

    StatisticsLoadedNotifier(StatisticsManager manager, Map<String, StatisticsModel> statistics) {
        this.manager = manager;
        this.statistics = statistics;
    }

    @Override
    public void run() {
        manager.onLoaded(statistics);
    }

}
