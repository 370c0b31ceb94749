package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.task.BaseTaskCallback;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

/**
 * Keeps a stored copy of the question the detail page shows: saved after each successful request,
 * read back when the page is served from the cache.
 */
class DetailRequestProcessor extends BaseTaskCallback {

    final QuestionDetailFragment fragment;

    DetailRequestProcessor(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TaskModel taskModel) {
        AnswerDetailModel model = (AnswerDetailModel) taskModel.getReturnModel();
        if (model != null) {
            fragment.cacheDetail(model);
        }
    }

    @Override
    public void onLoadCache(TaskModel taskModel) {
        AnswerDetailModel model = fragment.loadCachedDetail();
        if (model != null) {
            taskModel.setReturnModel(model);
        }
    }
}
