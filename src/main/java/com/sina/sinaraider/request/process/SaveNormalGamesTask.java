/*
 * Writes a list of games into the home screen's normal-list database. The caller sets games before
 * run. run opens the database once and updates each RaidersHomeGameModel, matched against stored
 * entries by absId. It then closes the database in finally.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * 保存普通的游戏列表
 */
final class SaveNormalGamesTask implements Runnable {
    /**
     * Must be assigned before run. Elements must be non-null RaidersHomeGameModel objects.
     */
    List games;

    @Override
    public void run() {
        ObjectDatabase database = new ObjectDatabase(DBConstant.RAIDERS_HOME_NORMAL_LIST_DB_NAME.getPath()).open();
        try {
            // All games share one open session. An exception partway through leaves the earlier
            // updates in place and skips the rest.
            for (Object game : games) {
                RaidersHomeGameModel model = (RaidersHomeGameModel) game;
                // A final copy of the id is captured so the predicate can use it. getAbsId is
                // called on the element, so null elements throw here.
                final String absId = model.getAbsId();
                // The predicate parameter shadows the loop's model. Inside match, model is the
                // stored entry being tested.
                database.update(model, new Predicate<RaidersHomeGameModel>() {
                    @Override
                    public boolean match(RaidersHomeGameModel model) {
                        return model.getAbsId().equals(absId);
                    }
                }, RaidersHomeGameModel.class.getName());
            }
        } finally {
            database.close();
        }
    }
}
