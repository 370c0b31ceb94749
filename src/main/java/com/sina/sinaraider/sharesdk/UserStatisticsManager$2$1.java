package com.sina.sinaraider.sharesdk;

import com.db4o.query.Predicate;

class UserStatisticsManager$2$1 extends Predicate<UserStatistics> {
    final StatisticsWriteTask task;

    UserStatisticsManager$2$1(StatisticsWriteTask staticswritetask) {
        super();
        task = staticswritetask;
    }

    @Override
    public boolean match(UserStatistics usermodel) {
        // Matches stored records for the written account, compared ignoring case.
        return usermodel != null && usermodel.getAccount().equalsIgnoreCase(task.statistics.getAccount());
    }
}
