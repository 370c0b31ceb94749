/*
 * Writes a list of games into the home screen's not-attention database. This is the same database
 * that ClearNotAttentionGamesTask deletes from. The caller sets games before run. run opens the
 * database once and updates each game, matched against stored entries by absId. It then closes the
 * database in finally.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * 保存未关注的游戏列表
 */
final class SaveNotAttentionGamesTask implements Runnable {
    /**
     * Must be set before run. Elements must be non-null RaidersHomeGameModel objects.
     */
    List games;

    @Override
    public void run() {
        // The path is the RAIDERS_HOME_NOT_ATTENTION_LIST one, not SCAN_NOT_ATTENTION_LIST, which
        // PublicDBUtils.saveNotAttentionGames uses.
        ObjectDatabase database = new ObjectDatabase(DBConstant.RAIDERS_HOME_NOT_ATTENTION_LIST_DB_NAME.getPath()).open();
        try {
            for (Object game : games) {
                RaidersHomeGameModel model = (RaidersHomeGameModel) game;
                // The captured absId is what ties this model to stored entries with the same id.
                final String absId = model.getAbsId();
                database.update(model, new Predicate<RaidersHomeGameModel>() {
                    @Override
                    public boolean match(RaidersHomeGameModel model) {
                        return model.getAbsId().equals(absId);
                    }
                }, RaidersHomeGameModel.class.getName());
            }
        } finally {
            // finally closes the database whether the loop finishes or throws.
            database.close();
        }
    }
}
