/*
 * Handles the cancel button of an ExpiresConfirmDialog, and reads the dialog's callback when the
 * button is clicked rather than when the listener is built.
 */
package com.sina.sinaraider.sharesdk;

import android.content.DialogInterface;

import com.sina.sinagame.share.onekey.OneKeyShare;

/**
 * 过期确认框的取消按钮：关闭对话框，并告诉等待的回调操作已取消。
 */
class ExpiresCancelListener implements DialogInterface.OnClickListener {

    final ExpiresConfirmDialog confirmDialog;

    ExpiresCancelListener(ExpiresConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing removes the dialog from its activity (ExpiresConfirmDialog.onDismiss).
        dialog.dismiss();
        // The callback may be null; when there is one, it gets OneKeyShare.STATE_CANCEL, null data
        // and the platform type that UserManager reports at that moment.
        if (confirmDialog.callback != null) {
            confirmDialog.callback.onResult(OneKeyShare.STATE_CANCEL, null,
                    UserManager.getInstance().getCurrentPlatformType());
        }
    }
}
