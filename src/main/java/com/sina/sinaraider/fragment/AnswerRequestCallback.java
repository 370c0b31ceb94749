package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Keeps a stored copy of each answer the detail page shows. A successful result is saved; when the
 * network can't be reached the stored copy becomes the task's result.
 */
class AnswerRequestCallback extends BaseTaskCallback {
    final AnswerDetailFragment fragment;

    AnswerRequestCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TaskModel task) {
        AnswerDetailModel model = (AnswerDetailModel) task.getReturnModel();
        if (model != null) {
            fragment.saveToDb(model);
        }
    }

    @Override
    public void onFallback(TaskModel task) {
        AnswerDetailModel model = fragment.loadFromDb();
        if (model != null) {
            task.setReturnModel(model);
        }
    }
}
