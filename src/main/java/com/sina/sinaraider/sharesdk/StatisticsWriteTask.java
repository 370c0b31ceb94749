package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.ObjectDatabase;

/**
 * 把用户统计数据写入数据库，在后台线程执行。
 * The statistics are copied when the task is made, so the count written is the one at the time
 * of the change. A stored record of the same account is updated, otherwise the copy is stored.
 */
class StatisticsWriteTask implements Runnable {

    final UserStatisticsManager owner;
    final UserStatistics statistics;

    StatisticsWriteTask(UserStatisticsManager owner, UserStatistics statistics) {
        this.owner = owner;
        this.statistics = new UserStatistics();
        this.statistics.objectUpdate(statistics);
    }

    @Override
    public void run() {
        // The match compares accounts, so a record without one is not written.
        if (statistics.getAccount() == null) {
            return;
        }
        ObjectDatabase db = new ObjectDatabase(owner.getDbName()).open();
        try {
            db.update(statistics, new UserStatisticsManager.SameAccountMatcher(this), UserStatistics.class.getName());
        } finally {
            db.close();
        }
    }
}
