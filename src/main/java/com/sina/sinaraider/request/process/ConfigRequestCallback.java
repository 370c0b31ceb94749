/*
 * Task-level callback for the config request. On success it calls handleError on the config
 * database and then stores the returned model through RequestConfigProcess.saveConfig; failures
 * are ignored.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.constant.DBConstant;

final class ConfigRequestCallback extends BaseTaskCallback {
    @Override
    public void onSuccess(TaskModel taskModel) {
        ObjectDatabase objectDatabase = new ObjectDatabase(DBConstant.CONFIG_NAME.getPath());
        objectDatabase.handleError();

        RequestConfigProcess.saveConfig(taskModel.getReturnModel());
    }

    @Override
    public void onFailure(TaskModel taskModel) {
    }
}
