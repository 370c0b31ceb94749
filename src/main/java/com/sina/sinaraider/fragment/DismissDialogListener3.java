package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The negative button of the quit dialog. It only closes the dialog and leaves the editor content
 * as it is.
 */
class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final AnswerFragment owner;
    DismissDialogListener3(AnswerFragment answerFragment) {
        owner = answerFragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
