/*
 * Removes one game from the recommended-app database. The caller sets absId before run. run opens
 * the database, deletes each RaidersHomeGameModel whose absId equals it, and closes the database
 * in finally.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

/**
 * 从推荐游戏列表中删除指定的游戏
 */
final class ClearRecommendAppsTask implements Runnable {
    /**
     * Must be assigned before run. The predicate reads it on each match call.
     */
    String absId;

    @Override
    public void run() {
        // This uses the same database path as SaveRecommendAppsTask and RemoveRecommendIdsTask, so
        // those tasks and this one all change one store.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath()).open();
        try {
            database.delete(new Predicate<RaidersHomeGameModel>() {
                @Override
                public boolean match(RaidersHomeGameModel model) {
                    // Each stored entry's absId is compared with the field, so every entry with
                    // that id is removed, not only the first.
                    return model.getAbsId().equals(absId);
                }
            },RaidersHomeGameModel.class.getName());
        } finally {
            database.close();
        }
    }
}
