/*
 * Removes a batch of recommended games from the recommended-app database. The caller fills ids
 * with absId strings before run. run opens the database once, deletes the entries for each id in
 * turn, and closes it in finally.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * 移除推荐游戏
 */

final class RemoveRecommendIdsTask implements Runnable {
    /**
     * Must be set before run, and each element must be a String absId.
     */
    List ids;

    @Override
    public void run() {
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath()).open();
        try {
            // Every id is handled in the same open session. If one delete throws, the ids after it
            // are not processed, but the database is still closed.
            for (Object model : ids) {
                // The cast is to String, so a non-String element throws ClassCastException here.
                final String absId = (String)model;
                // Every stored entry whose absId equals this id is deleted. Stored entries must
                // have non-null absIds.
                database.delete(new Predicate<RaidersHomeGameModel>() {
                    @Override
                    public boolean match(RaidersHomeGameModel model) {
                        return model.getAbsId().equals(absId);
                    }
                },RaidersHomeGameModel.class.getName());
            }
        } finally {
            // One close covers the whole batch.
            database.close();
        }
    }
}
