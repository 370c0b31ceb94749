/*
 * Handles the server reply to an avatar upload. Success clears the cached avatar, shows a success
 * message if the fragment still has an activity, requests a full account sync and redraws the
 * page; any other result shows a failure message. The finally block dismisses the loading dialog
 * on every path, even if a step throws.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;

class AvatarUploadCallback implements RequestResultCallback {

    final AvatarUploadTask uploadTask;

    AvatarUploadCallback(AvatarUploadTask task) {
        uploadTask = task;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        try {
            // Success means the result equals "200", ignoring case. A null result fails this
            // comparison and takes the failure branch.
            if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                uploadTask.fragment.clearHeadCache();
                if (uploadTask.fragment.getActivity() != null) {
                    new MessageDialog(uploadTask.fragment.getActivity())
                            .setMessage(uploadTask.fragment.getActivity().getResources().getString(R.string.userinfo_save_success))
                            .show();
                }
                AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
                // refreshUserInfo touches views, so it is skipped once the fragment is detached
                // from its activity.
                if (uploadTask.fragment.getActivity() != null) {
                    uploadTask.fragment.refreshUserInfo();
                }
            }
            else if (uploadTask.fragment.getActivity() != null) {
                new MessageDialog(uploadTask.fragment.getActivity())
                        .setMessage(uploadTask.fragment.getActivity().getResources().getString(R.string.userinfo_save_fail))
                        .show();
            }
        } finally {
            if (uploadTask.fragment.loadingDialog != null) {
                uploadTask.fragment.loadingDialog.dismiss();
            }
        }
    }
}
