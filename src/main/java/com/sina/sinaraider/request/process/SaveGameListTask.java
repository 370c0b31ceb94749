/*
 * Removes a list of games from the local game-list database. When run, it opens the database once.
 * For each non-null RaidersHomeGameModel in games it deletes the stored entries with the same
 * absId, then closes the database in finally. Nothing is written back, so after run those games
 * are no longer in the store.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Description:从本地游戏列表中删除指定的游戏<br/>
 */
class SaveGameListTask implements Runnable {
    /**
     * Held with the task. run reads only games.
     */
    final GameAttentionManager manager;
    final List games;

    SaveGameListTask(GameAttentionManager manager, List games) {
        this.manager = manager;
        this.games = games;
    }

    public void run() {
        // The database is opened once for the whole list.
        ObjectDatabase database = new ObjectDatabase(DBConstant.GAME_LIST_DB_NAME.getPath()).open();
        try {
            // Each element is cast to RaidersHomeGameModel, so any other type throws
            // ClassCastException.
            for (Object game : games) {
                RaidersHomeGameModel model = (RaidersHomeGameModel) game;
                // Null elements are skipped and do not stop the loop.
                if (model != null) {
                    database.delete(new Predicate<RaidersHomeGameModel>() {
                        public boolean match(RaidersHomeGameModel raidersHomeGameModel) {
                            // The predicate compares the incoming model's absId with each stored
                            // one, so the incoming absId must be non-null.
                            return model.getAbsId().equals(raidersHomeGameModel.getAbsId());
                        }
                    }, RaidersHomeGameModel.class.getName());
                }
            }
        } finally {
            database.close();
        }
    }
}
