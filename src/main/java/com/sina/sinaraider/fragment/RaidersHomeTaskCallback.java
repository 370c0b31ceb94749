/*
 * Task callback that saves and restores the raiders home data through PublicDBUtils, so a request
 * task can store its result and later serve it from the local cache.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PublicDBUtils;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;

class RaidersHomeTaskCallback extends BaseTaskCallback {

    final RaidersHomeListFragment fragment;

    RaidersHomeTaskCallback(RaidersHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveCache(TaskModel taskModel) {
        // The old cache is cleared first, even when the new model is null, so a null result leaves
        // the cache empty.
        PublicDBUtils.clearRaidersHome();
        RaidersHomeModel model = (RaidersHomeModel) taskModel.getReturnModel();
        if (model != null) {
            PublicDBUtils.saveRaidersHome(model);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        RaidersHomeModel model = PublicDBUtils.loadRaidersHome();
        taskModel.setReturnModel(model);
    }
}
