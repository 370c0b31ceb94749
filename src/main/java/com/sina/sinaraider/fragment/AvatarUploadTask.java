/*
 * Runnable given to NetworkChecker. It shows the loading dialog, then sends the current account
 * and the avatar file path through EditUserInfoProcess, and AvatarUploadCallback handles the
 * reply.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.request.process.EditUserInfoProcess;

class AvatarUploadTask implements Runnable {
    final AccountFragment fragment;
    final String avatarPath;

    AvatarUploadTask(final AccountFragment fm, final String path) {
        fragment = fm;
        avatarPath = path;
    }

    @Override
    public void run() {
        fragment.loadingDialog.show();
        EditUserInfoProcess.updateUserInfo(AccountManager.getInstance().getCurrentAccount(),
                1, null, avatarPath, new AvatarUploadCallback(this));
    }
}
