/*
 * Receives the status-check response, stores its four flags in CheckStatusStore, and then reports
 * success or failure to an optional listener.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.CheckStatusModel;

final class CheckStatusCallback implements RequestResultCallback {

    final Context context;
    final CheckStatusProcess.CheckStatusListener listener;

    CheckStatusCallback(Context context, CheckStatusProcess.CheckStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Success requires the result string to equal "200" (case-insensitively) and a non-null
        // return model. Anything else goes to onFailure, including a 200 result with no model.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
            CheckStatusModel returnModel = new CheckStatusModel();
            returnModel = (CheckStatusModel) taskModel.getReturnModel();
            // The flags are stored before the listener runs, and even when no listener was given,
            // so later CheckStatusStore reads already see the new values.
            CheckStatusStore.getInstance().saveStatus(context, returnModel.isDownload(), returnModel.isRateMe(), returnModel.isReview(), returnModel.isRecommend());
            if (listener != null) {
                listener.onSuccess(returnModel);
            }
        } else {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
