/*
 * Request-side hooks for the recommendation request. On a fresh response they replace the locally
 * stored recommendations, and when cached data is needed they supply the stored list as the task's
 * return model.
 */
package com.sina.sinaraider.scan;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.PublicDBUtils;

import java.util.List;

class RecommendRequestListener extends BaseTaskCallback {

    RecommendRequestListener(ScanManager manager) {
        this.manager = manager;
    }

    final ScanManager manager;

    @Override
    public void onSuccess(TaskModel taskModel) {
        // first clear old recommends
        PublicDBUtils.clearRecommendApps();
        List localList = (List) taskModel.getReturnModel();
        if (localList != null && localList.size() > 0) {
            // then save by background
            PublicDBUtils.saveRecommendAppsInBackground(localList);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        // 使用数据库中已保存的推荐列表
        taskModel.setReturnModel(PublicDBUtils.loadRecommendApps());
    }
}
