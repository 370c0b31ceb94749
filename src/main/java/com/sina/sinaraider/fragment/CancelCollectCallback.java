package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;

/**
 * Result of removing the answer from the favourites. On success the answer is marked not
 * collected and the collect icon and share panel follow; otherwise the server's message is shown.
 */
class CancelCollectCallback implements RequestResultCallback {
    final AnswerDetailFragment fragment;

    CancelCollectCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            if (fragment.answerDetail != null) {
                fragment.answerDetail.setHasCollect(false);
            }
            fragment.collectIcon.setImageResource(R.drawable.func_do_collect);
            if (fragment.shareHandler != null) {
                fragment.shareHandler.setCollected(false);
            }
            new MessageDialog(fragment.getActivity()).setMessage(R.string.collect_delete_sucess).show();
        } else {
            MessageDialog dialog = new MessageDialog(fragment.getActivity());
            if (taskModel.getMessage() != null && taskModel.getMessage().length() > 0) {
                dialog.setMessage(taskModel.getMessage());
            } else {
                dialog.setMessage(R.string.qa_collect_fail);
            }
            dialog.show();
        }
    }
}
