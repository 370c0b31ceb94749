/*
 * Writes the recommended-game list into the recommended-app database. It is started in the
 * background by PublicDBUtils.saveRecommendAppsInBackground. run opens the database once and
 * updates each game, matched against stored entries by absId. It then closes the database in
 * finally. ClearRecommendAppsTask and RemoveRecommendIdsTask delete from the same database.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * 保存推荐游戏列表
 */
final class SaveRecommendAppsTask implements Runnable {
    /**
     * Fixed by the constructor. The caller's list is used directly, so changes made to it before
     * run finishes are seen by run.
     */
    final List models;

    SaveRecommendAppsTask(List models) {
        this.models = models;
    }

    @Override
    public void run() {
        // The database is opened once for all models.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath()).open();
        try {
            for (Object model : models) {
                RaidersHomeGameModel item = (RaidersHomeGameModel)model;
                // absId is effectively final, so the predicate below can capture it without a
                // final modifier.
                String absId = item.getAbsId();
                // Each stored entry whose absId equals the item's id is the target of the update.
                // Stored entries need non-null absIds for equals to be called safely.
                database.update(item, new Predicate<RaidersHomeGameModel>() {
                    @Override
                    public boolean match(RaidersHomeGameModel model) {
                        return model.getAbsId().equals(absId);
                    }
                }, RaidersHomeGameModel.class.getName());
            }
        } finally {
            // Closing in finally releases the database even if an update throws partway through
            // the list.
            database.close();
        }
    }
}
