package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;

/**
 * Result of adding the answer to the favourites. On success the answer is marked collected and
 * the collect icon and share panel follow; otherwise the server's message is shown.
 */
class CollectAddCallback implements RequestResultCallback {
    final AnswerDetailFragment fragment;

    CollectAddCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            if (fragment.answerDetail != null) {
                fragment.answerDetail.setHasCollect(true);
            }
            fragment.collectIcon.setImageResource(R.drawable.func_do_collect_cancel);
            if (fragment.shareHandler != null) {
                fragment.shareHandler.setCollected(true);
            }
            new MessageDialog(fragment.getActivity()).setMessage(R.string.qa_collect_success).show();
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
