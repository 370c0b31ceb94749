package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The REPORT entry of the answer's share panel: closes the panel and opens the report dialog.
 */
class ReportAnswerListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    ReportAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.shareHandler.dismiss();
        if (fragment.answerPanel != null && !fragment.answerPanel.isShowing()) {
            fragment.answerPanel.show();
        }
    }
}
