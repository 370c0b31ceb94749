/*
 * Confirm handler for submitting an answer: it dismisses the dialog, shows the fragment's
 * loadingDialog, then starts uploadImages, so the indicator is up before uploading begins.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    ConfirmDialogListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.fragment.loadingDialog.show();
        this.fragment.uploadImages();
    }
}
