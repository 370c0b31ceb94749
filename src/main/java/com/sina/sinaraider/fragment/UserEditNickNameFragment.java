/*
 * Nickname editor. The field is prefilled with the current nickname, and the trimmed input is
 * checked on save before being sent through EditUserInfoProcess.updateUserInfo. The fragment is
 * both the click listener and the request callback: the loading dialog is shown just before the
 * request and dismissed when resultCallBack runs. On success it asks AccountInfoManager for a
 * user-info sync and finishes the activity with RESULT_OK; otherwise it shows the server's message
 * or a generic failure text.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.request.process.EditUserInfoProcess;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 修改昵称：保存到服务器，成功后同步用户资料并关闭页面
 */
public class UserEditNickNameFragment extends BaseFragment implements View.OnClickListener, RequestResultCallback {

    /** 昵称最多24个字节（一个汉字算两个） */
    private static final int MAX_NICKNAME_BYTES = 24;

    private EditText nicknameEdit;
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.user_edit_nickname_fragment, container, false);
            nicknameEdit = (EditText) rootView.findViewById(R.id.edit_nickname);
            String name = UserManager.getInstance().getCurrentNickName();
            if (!TextUtils.isEmpty(name)) {
                nicknameEdit.setText(name);
            }
            rootView.findViewById(R.id.edit_nickname_save).setOnClickListener(this);
            // Created once with the root view and reused for every save, so resultCallBack can
            // dismiss the same instance that onClick showed.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setMessage(R.string.edit_nickname_saving);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_nickname_save) {
            // Trimming makes whitespace-only input count as empty and keeps surrounding spaces out
            // of both the byte count and the request.
            String nickname = nicknameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                new MessageDialog(getActivity()).setMessage(R.string.edit_nickname_empty).show();
                return;
            }
            // Too long when truncation changes the text: 12 Chinese characters (24 bytes) pass,
            // while 13 (26 bytes) are cut to 12 and rejected.
            if (!nickname.equals(AppHelper.truncateByBytes(nickname, MAX_NICKNAME_BYTES))) {
                new MessageDialog(getActivity()).setMessage(R.string.edit_nickname_too_long).show();
                return;
            }
            loadingDialog.show();
            // The result arrives in this fragment's resultCallBack.
            EditUserInfoProcess.updateUserInfo(UserManager.getInstance().getCurrentGuid(), 0, nickname, null, this);
        }
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Dismissed before the activity check, so the dialog does not stay up when the fragment
        // has lost its activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Without an activity no dialog can be shown and there is nothing to finish, so the result
        // is dropped.
        if (getActivity() == null) {
            return;
        }
        // Only the result string "200" counts as success; any other value, null included, takes
        // the failure branch.
        if (String.valueOf(200).equals(taskModel.getResult())) {
            new MessageDialog(getActivity()).setMessage(R.string.userinfo_save_success).show();
            // 新昵称由用户资料同步带回，UserManager更新后通知各页面
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);
            // setResult comes before finish so the calling activity receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            String message = taskModel.getMessage();
            new MessageDialog(getActivity()).setMessage(TextUtils.isEmpty(message)
                    ? getString(R.string.userinfo_save_fail) : message).show();
        }
    }
}
