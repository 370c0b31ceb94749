/*
 * Provides the cache hooks for the game detail request. It stores and loads GameDetailModel
 * records through GameDetailDbManager, keyed by the owning fragment's current gameId.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.GameDetailDbManager;
import com.sina.sinaraider.returnmodel.GameDetailModel;

class GameDetailTaskCallback extends BaseTaskCallback {
    final GameDetailFragment owner;

    GameDetailTaskCallback(GameDetailFragment owner){ this.owner = owner; }

    @Override
    public void onSaveCache(TaskModel task) {
        GameDetailModel gameDetailModel = (GameDetailModel) task.getReturnModel();
        if (gameDetailModel != null) {
            // The id is stamped before saving, since the saved record is found later by that id.
            gameDetailModel.setGameId(owner.gameId);
            GameDetailDbManager.getInstance().saveGameDetail(gameDetailModel);
        }
    }

    @Override
    public void onLoadCache(TaskModel task) {
        // Reads the fragment's gameId at load time, so an id changed by onNewIntent is the one
        // used for the lookup.
        task.setReturnModel(GameDetailDbManager.getInstance().getGameDetail(owner.gameId));
    }
}
