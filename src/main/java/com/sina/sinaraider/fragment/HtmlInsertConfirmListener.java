/*
 * Dialog handler that restores the fragment's saved draft HTML into the rich editor.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

class HtmlInsertConfirmListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    HtmlInsertConfirmListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        String html = this.fragment.draft.getHtmlText();
        // An empty draft leaves the editor content untouched and shows the hint view; otherwise
        // the hint is hidden and the editor content is replaced with the draft HTML.
        if (TextUtils.isEmpty(html)) {
            this.fragment.hintView.setVisibility(View.VISIBLE);
        } else {
            this.fragment.hintView.setVisibility(View.GONE);
            this.fragment.editor.setHtml(html);
        }
    }
}
