/*
 * Handles the result of the avatar upload that SaveAvatarTask starts, and reaches the fragment
 * through task.owner. It always dismisses the progress dialog first. A result equal to "200",
 * compared ignoring case, counts as success: it clears the cached old header, shows a success
 * message and asks AccountInfoManager to resync all account info. Any other result, null included,
 * shows a failure message.
 */
package com.sina.sinaraider.fragment;

import java.net.HttpURLConnection;

import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;

class SaveAvatarCallback implements RequestResultCallback {

	final SaveAvatarTask task;
	
	SaveAvatarCallback(SaveAvatarTask task){
		this.task = task;
	}
	
	@Override
	public void resultCallBack(TaskModel task) {
		if (this.task.owner.progressDialog != null) {
			this.task.owner.progressDialog.dismiss();
		}
		// Here task is the TaskModel parameter, which shadows the SaveAvatarTask field.
		if (String.valueOf(HttpURLConnection.HTTP_OK)
				.equalsIgnoreCase(task.getResult())) {
			this.task.owner.clearHeaderCache();
			MessageDialog messagedialog = new MessageDialog(this.task.owner.getActivity());
			messagedialog.setMessage(
					this.task.owner.getActivity().getResources().getString(
							R.string.userinfo_save_success)).show();
			AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
		} else {
			MessageDialog messagedialog = new MessageDialog(this.task.owner.getActivity());
			messagedialog.setMessage(
					this.task.owner.getActivity().getResources().getString(
							R.string.userinfo_save_fail)).show();
		}
	}

}
