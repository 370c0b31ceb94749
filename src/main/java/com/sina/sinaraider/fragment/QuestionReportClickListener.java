package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The REPORT entry of the question's share panel: closes the panel and opens the report window.
 */
class QuestionReportClickListener implements View.OnClickListener {

    final QuestionDetailFragment fragment;

    QuestionReportClickListener(QuestionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.oneKeyShare.dismiss();
        if (fragment.reportWindow != null && !fragment.reportWindow.isShowing()) {
            fragment.reportWindow.show();
        }
    }
}
