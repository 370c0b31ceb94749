/*
 * Dialog button handler for AnswerFragment that closes the dialog and discards the saved draft
 * through clearDraft, leaving the answer page open.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    CancelDialogListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.fragment.clearDraft();
    }
}
