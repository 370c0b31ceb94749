/*
 * Deletes the current answer in three steps on one object. The share panel's DELETE tap runs the
 * View click, which opens a confirmation dialog; its positive button comes back to the
 * DialogInterface click, which checks login and sends the delete request; the server's reply
 * arrives in resultCallBack. On success it shows a message, notifies QaManager and closes the
 * detail page; on failure it shows the server's or a default message.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * The DELETE entry of the answer's share panel (offered to the author only): asks for
 * confirmation, deletes the answer on the server, tells the Q&A pages and closes the detail.
 */
class DeleteAnswerListener implements View.OnClickListener, DialogInterface.OnClickListener,
        RequestResultCallback {
    final AnswerDetailFragment fragment;

    DeleteAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The panel is closed even when nothing can be deleted.
        fragment.shareHandler.dismiss();
        // Without an answer id there is nothing to delete, so no confirmation is shown.
        if (TextUtils.isEmpty(fragment.answerId)) {
            return;
        }
        // Passing this as the positive listener routes the confirmation to
        // onClick(DialogInterface, int) below; the negative button just closes the dialog.
        new CustomDialogs.AlertDialogBuilder(fragment.getActivity())
                .setTitle("提示")
                .setMessage(fragment.getString(R.string.qa_delete_answer_confirm))
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", null)
                .create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The login check comes after confirmation; a logged-out user is sent to log in and the
        // delete is not resumed, so it must be confirmed again.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(fragment.getActivity());
            return;
        }
        // A POST with no cache read or write, so the delete always reaches the server and its
        // reply is never stored.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post)
                .setUseCache(false).setSaveCache(false)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object);
        AnswerRequestModel model = new AnswerRequestModel(ApiConstants.BASE_URL, ApiConstants.ANSWER_DELETE_PATH);
        // The current user's guid, token and deadline go with the request so the server can check
        // who is deleting.
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setAbsId(fragment.answerId);
        model.setQuestionId(fragment.questionId);
        // This object is passed as the callback, so the reply comes to resultCallBack.
        RequestTaskHelper.sendRequestNoPage(true, model, builder, this, null);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The reply may come after the page has closed; nothing is shown then.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
            new MessageDialog(fragment.getActivity()).setMessage(R.string.qa_delete_answer_success).show();
            // Notified before finishing so other Q&A pages can drop the deleted answer using its
            // game, question and answer ids.
            QaManager.getInstance().manualNotifyQaChanged(fragment.gameId, fragment.questionId, fragment.answerId);
            fragment.finishWithAnimation();
        } else {
            MessageDialog dialog = new MessageDialog(fragment.getActivity());
            // An empty or null server message falls back to the default failure text.
            if (!TextUtils.isEmpty(taskModel.getMessage())) {
                dialog.setMessage(taskModel.getMessage());
            } else {
                dialog.setMessage(R.string.qa_delete_answer_fail);
            }
            dialog.show();
        }
    }
}
