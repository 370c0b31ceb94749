/*
 * Uploads the image file at avatarPath as the current account's avatar, using update type 1.
 * UserInfoEditFragment passes this task to NetworkChecker. It shows the owner's progress dialog
 * before the request, and SaveAvatarCallback dismisses it.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.request.process.EditUserInfoProcess;

class SaveAvatarTask implements Runnable {

	final UserInfoEditFragment owner;
	final String avatarPath;
	
	SaveAvatarTask(UserInfoEditFragment owner,String path){
		this.owner = owner;
		this.avatarPath = path;
	}
	
	@Override
	public void run() {
		owner.progressDialog.show();
		// type 1 with the avatar file path
		EditUserInfoProcess.updateUserInfo(AccountManager.getInstance()
				.getCurrentAccount(), 1, null,
				avatarPath, new SaveAvatarCallback(this));
	}
	
}
