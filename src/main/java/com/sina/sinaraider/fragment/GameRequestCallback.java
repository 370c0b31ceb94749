/*
 * Receives results of the game detail request for GameDetailFragment3. A page-1 result first
 * clears the fragment's old data. The returned model is then tagged with the fragment's game id
 * and handed to updateGameModel. onLoadCache instead supplies the first model that queryGameModels
 * returns for the fragment's queryKey.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

class GameRequestCallback extends BaseTaskCallback {

    final GameDetailFragment3 gameDetailFragment;

    GameRequestCallback(GameDetailFragment3 gameDetailFragment) {
        this.gameDetailFragment = gameDetailFragment;
    }

    @Override
    public void onSuccess(TaskModel taskModel) {
        if (taskModel.getPage() == 1) {
            this.gameDetailFragment.clearOldData();
        }
        SingleGameModel gameModel = (SingleGameModel) taskModel.getReturnModel();
        if (gameModel != null) {
            gameModel.setGameId(this.gameDetailFragment.gameId);
            this.gameDetailFragment.updateGameModel(gameModel);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        // When no cached row matches, the task's return model is left as it was.
        List<SingleGameModel> models =
                this.gameDetailFragment.queryGameModels(this.gameDetailFragment.queryKey);
        if (models.size() > 0) {
            taskModel.setReturnModel(models.get(0));
        }
    }
}
