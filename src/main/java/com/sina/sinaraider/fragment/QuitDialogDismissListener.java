/*
 * Listener for the quit dialog's cancel button: it only dismisses the dialog, leaving the editor
 * and its content unchanged.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class QuitDialogDismissListener implements DialogInterface.OnClickListener {
    final AnswerFragment owner;
    QuitDialogDismissListener(AnswerFragment answerFragment) {
        owner = answerFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
