/*
 * Handler callback that, for any message, makes the owning fragment's editor focusable, requests
 * focus for it and asks the input method to show the soft keyboard. Returning false lets the
 * Handler's own handling run as well.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class EditorFocusCallback implements android.os.Handler.Callback {
    final AnswerFragment owner;

    EditorFocusCallback(AnswerFragment answerFragment) {
        owner = answerFragment;
    }


    @Override
    public boolean handleMessage(Message message) {
        owner.editor.setFocusable(true);
        owner.editor.setFocusableInTouchMode(true);
        owner.editor.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) owner.editor.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.editor, 0);
        return false;
    }
}
