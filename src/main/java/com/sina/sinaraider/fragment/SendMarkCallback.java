package com.sina.sinaraider.fragment;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;

/**
 * Result of the read mark sent for the shown answer; nothing on screen depends on it.
 */
class SendMarkCallback implements RequestResultCallback {
    final AnswerDetailFragment fragment;

    SendMarkCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        LogUtils.d("QA", "answer mark[" + fragment.answerId + "]:" + taskModel.getResult());
    }
}
