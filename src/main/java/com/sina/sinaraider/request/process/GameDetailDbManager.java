/*
 * Caches game detail records in one local object database through a lazily created singleton.
 * saveGameDetail writes a GameDetailModel keyed by its id. getGameDetail reads back the first
 * stored record with a given id. Both open the shared database on demand and close it again in
 * finally, so the database is closed between calls. Both catch and print any exception instead of
 * throwing it to the caller.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.GameDetailModel;

import java.util.List;

/**
 * 游戏详情信息的本地数据库管理类
 */
public class GameDetailDbManager {
    /**
     * This is one database handle shared by all callers of the singleton. Every method reopens it
     * if needed and closes it before returning.
     */
    private ObjectDatabase db;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameDetailDbManager instance;

    /**
     * The constructor only binds the path. Opening is left to each method.
     */
    private GameDetailDbManager() {
        db = new ObjectDatabase(DBConstant.GAME_DETAIL_DB_NAME.getPath());
    }

    /**
     * Synchronized so two threads calling at once cannot both create an instance.
     */
    public synchronized static GameDetailDbManager getInstance() {
        if (instance == null) {
            instance = new GameDetailDbManager();
        }
        return instance;
    }

    /**
     * 保存游戏信息到本地数据库
     */
    public void saveGameDetail(final GameDetailModel model) {
        // Because every method closes the database in finally, this open runs on almost every
        // call.
        if (!db.isOpen()) db.open();

        try {
            // The predicate matches stored records by id against the model being saved, so
            // model.getId() must not be null.
            db.update(model, new Predicate<GameDetailModel>() {
                @Override
                public boolean match(GameDetailModel gameDetailModel) {
                    return model.getId().equals(gameDetailModel.getId());
                }
            }, GameDetailModel.class.getName());
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell whether the save happened.
            e.printStackTrace();
        } finally {
            db.close();
        }
    }


    /**
     * Returns null when no record has this id or when the query throws.
     */
    public GameDetailModel getGameDetail(final String id) {
        if (!db.isOpen()) db.open();
        List result = null;
        try {
            // Only page 1 of PAGE_SIZE results is fetched, and only its first entry is used below.
            result = db.queryPage(1, ApiConstants.PAGE_SIZE, new Predicate<GameDetailModel>() {
                @Override
                public boolean match(GameDetailModel gameDetailModel) {
                    return gameDetailModel.getId().equals(id);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        GameDetailModel detailModel = null;
        // A null result, which happens when the query threw, and an empty result both fall through
        // to null.
        if (result != null && result.size() > 0) {
            detailModel = (GameDetailModel) result.get(0);
        }
        return detailModel;
    }


}
