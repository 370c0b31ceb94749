/*
 * Ties an answer-detail request task to ViewerFragment's local store: a returned AnswerDetailModel
 * is saved with saveToDb, and on fallback the stored model for the fragment's current absId is set
 * as the task's return model.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class DetailTaskCallback extends BaseTaskCallback {
    final ViewerFragment viewer;
    DetailTaskCallback(ViewerFragment aViewer) {
        viewer = aViewer;
    }
        @Override
        public void onSuccess(TaskModel task) {
            AnswerDetailModel model = (AnswerDetailModel) task.getReturnModel();
            if (model != null) {
                viewer.saveToDb(model);
            }
        }

        @Override
        public void onFallback(TaskModel task) {
            AnswerDetailModel model = viewer.loadFromDb();
            if (model != null) {
                // When nothing is stored, the task's return model is left as it was.
                task.setReturnModel(model);
            }
        }
}
