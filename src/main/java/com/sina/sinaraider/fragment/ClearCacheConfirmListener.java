/*
 * Dialog button handler that closes the dialog, discards the AnswerFragment draft, and then ends
 * the answer flow with finishAnswer(false), in that order.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    ClearCacheConfirmListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        this.fragment.clearDraft();
        this.fragment.finishAnswer(false);
    }
}
