/*
 * Handles the server reply to a collect or uncollect request for AnswerDetailFragment, chosen by
 * the collect flag. On success it stores the new state on answerDetail, swaps the collect icon,
 * updates the share panel and confirms in a MessageDialog; any other result shows the server's
 * message or a fallback text.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;

/**
 * Result of adding the answer to the favourites (or, for CancelCollectCallback, removing it). On
 * success the answer's collected state, the collect icon and the share panel follow; otherwise the
 * server's message is shown.
 */
class CollectAddCallback implements RequestResultCallback {
    final AnswerDetailFragment fragment;
    private final boolean collect;

    CollectAddCallback(AnswerDetailFragment fragment) {
        // The one-argument form means adding to the favourites.
        this(fragment, true);
    }

    CollectAddCallback(AnswerDetailFragment fragment, boolean collect) {
        this.fragment = fragment;
        this.collect = collect;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The reply may arrive after the screen is gone; updating views or opening a dialog then
        // is skipped.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Success only when the result string equals "200"; any other code, or none, goes to the
        // failure branch.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            if (fragment.answerDetail != null) {
                fragment.answerDetail.setHasCollect(collect);
            }
            // After collecting, the icon switches to the cancel drawable, so it always offers the
            // opposite action.
            fragment.collectIcon.setImageResource(collect ? R.drawable.func_do_collect_cancel : R.drawable.func_do_collect);
            if (fragment.shareHandler != null) {
                fragment.shareHandler.setCollected(collect);
            }
            new MessageDialog(fragment.getActivity())
                    .setMessage(collect ? R.string.qa_collect_success : R.string.collect_delete_sucess).show();
        } else {
            MessageDialog dialog = new MessageDialog(fragment.getActivity());
            // A server message is preferred; a null or empty one falls back to the generic failure
            // text.
            if (taskModel.getMessage() != null && taskModel.getMessage().length() > 0) {
                dialog.setMessage(taskModel.getMessage());
            } else {
                dialog.setMessage(R.string.qa_collect_fail);
            }
            dialog.show();
        }
    }
}
