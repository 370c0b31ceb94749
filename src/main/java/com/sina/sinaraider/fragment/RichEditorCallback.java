package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.util.Log;

class RichEditorCallback extends RichEditorHtmlHelper {
    final AnswerFragment fragment;

    RichEditorCallback(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onTextChanged(String text) {
        // The hint is shown only while the editor is empty
        if (TextUtils.isEmpty(text)) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.fragment.hintView.setVisibility(0);
        } else {
            this.fragment.hintView.setVisibility(8);
        }
    }

    @Override
    protected void onHtmlChanged(String html) {
        // Logs the full HTML under the tag "REF" on every change, then saves the draft.
        Log.d("REF", "text[" + html + "]");
        this.fragment.saveDraft();
    }
}
