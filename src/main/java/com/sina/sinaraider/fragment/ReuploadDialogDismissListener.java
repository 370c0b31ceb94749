/*
 * Dialog button handler that only dismisses the dialog; onClick never uses the stored
 * AnswerFragment reference.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ReuploadDialogDismissListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    ReuploadDialogDismissListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
