/*
 * Feeds one game's data into the detail fragment: onSuccess clears the fragment's items on page 1,
 * stamps the fragment's gameId on the returned model and shows it, while onLoadCache hands the
 * first cached model for the fragment's queryKey to the task.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.SingleGameModel;

import java.util.List;

class GameListTaskCallback extends BaseTaskCallback {
    final GameDetailFragment2 fragment;

    GameListTaskCallback(GameDetailFragment2 fragment)
    {
    	super();
        this.fragment = fragment;
    }

    public void onSuccess(TaskModel taskModel)
    {
    	// Items are cleared on page 1 even if the returned model is null.
    	if (taskModel.getPage() == 1) {
			this.fragment.clearItems();
		}
    	SingleGameModel model = (SingleGameModel) taskModel.getReturnModel();
    	if (model != null) {
    		model.setGameId(this.fragment.gameId);

			this.fragment.showGameModel(model);
		}

    }

    public void onLoadCache(TaskModel taskModel)
    {
    	List<SingleGameModel> gameModels = this.fragment.loadModels(fragment.queryKey);
    	// An empty cache leaves the task's return model unset.
    	if (gameModels.size() > 0) {
			taskModel.setReturnModel(gameModels.get(0));
		}
    }
}
