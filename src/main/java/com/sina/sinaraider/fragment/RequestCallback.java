/*
 * Connects the request task's cache hooks to the owning fragment. onSaveCache stamps the returned
 * model with the requested game id when it has none, then hands it to saveToCache. onLoadCache
 * puts the first model from loadCache into the task.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

import java.util.List;

/**
 * 攻略专区请求的缓存读写：存入时按游戏id更新，读出时取该游戏的第一条
 */
class RequestCallback extends BaseTaskCallback {

    final RaiderMashUpFragment owner;

    RequestCallback(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSaveCache(TaskModel taskModel) {
        RaiderMashUpModel model = (RaiderMashUpModel) taskModel.getReturnModel();
        if (model != null) {
            // 服务器返回的数据不一定带游戏id，按请求的游戏存
            if (model.getGameId() == null || model.getGameId().length() == 0) {
                // An empty string counts as missing, so a blank id is replaced by owner.gameId
                // before saving.
                model.setGameId(owner.gameId);
            }
            owner.saveToCache(model);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        List<RaiderMashUpModel> models = owner.loadCache();
        // 没有缓存时不动任务的返回数据
        if (models != null && models.size() > 0) {
            taskModel.setReturnModel(models.get(0));
        }
    }
}
