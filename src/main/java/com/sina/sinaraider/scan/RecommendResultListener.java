/*
 * Final result hook for the recommendation request: it reduces the task model to a success flag
 * and a list and passes them to ScanManager.notifyDataChange, which posts them to the caller's
 * callback on the UI thread.
 */
package com.sina.sinaraider.scan;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.RaidersHomeGameCallback;

import java.util.List;

class RecommendResultListener implements RequestResultCallback {

    RecommendResultListener(ScanManager manager, RaidersHomeGameCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    final ScanManager manager;

    final RaidersHomeGameCallback callback;

    @Override
    public void resultCallBack(TaskModel taskModel) {
        boolean isSuccess = false;
        List list = null;
        // Only a result equal to the text "200", ignoring case, counts as success; any other
        // result leaves the list null and leads to onEmpty.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            isSuccess = true;
            list = (List) taskModel.getReturnModel();
        }
        // 将列表回调给context层
        manager.notifyDataChange(isSuccess, list, callback);
    }
}
