/*
 * Replaces the local-storage steps of GameDetailFragment3 for the single-game database. Each
 * override opens the database at getSingleGamePath, runs one delete, update or query with a
 * predicate bound to this fragment, and closes it in finally. updateGameModel remembers the stored
 * model in currentGame, which clearOldData relies on.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

/**
 * 小米系列样式的单机游戏主页：内容同GameDetailFragment3，本地只保留当前这个游戏的一份
 */
public class MiSeriesSingleGameMainFragment extends GameDetailFragment3 {

    /** 最近一次存入本地的游戏数据 */
    SingleGameModel currentGame;

    @Override
    void clearOldData() {
        // Nothing is deleted until updateGameModel has stored a model.
        if (currentGame == null) {
            return;
        }
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            db.delete(new MiSeriesSingleGameMainFragmentMatchCurrentGame(this));
        } finally {
            db.close();
        }
    }

    @Override
    void updateGameModel(SingleGameModel model) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            db.update(model, new MiSeriesSingleGameMainFragmentMatchGameId(this, model.getGameId()));
            // Set only after update returns, so a write that throws keeps the previous
            // currentGame.
            currentGame = model;
        } finally {
            db.close();
        }
    }

    @Override
    List<SingleGameModel> queryGameModels(String key) {
        ObjectDatabase db = new ObjectDatabase(getSingleGamePath()).open();
        try {
            // The query result is returned before the finally block closes the database.
            return db.query(new MiSeriesSingleGameMainFragmentMatchNonEmptyGameId(this));
        } finally {
            db.close();
        }
    }
}
