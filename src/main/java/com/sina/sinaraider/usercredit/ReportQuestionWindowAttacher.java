/*
 * Pairs an OverlayPanel showing the report layout with a ReportPanel fixed to REPORT_QUESTION. The
 * panel's closer calls this object's dismiss, so any tap on the panel hides the window.
 * setQuestionId must run before a reason is tapped.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.RequestAnswerOperator;

/**
 * 举报问题：举报原因面板盖在问题详情页底部，选择后通过QaManager发送。
 */
public class ReportQuestionWindowAttacher {

    protected final Activity activity;
    protected final OverlayPanel window;
    protected final ReportPanel reportPanel;

    public ReportQuestionWindowAttacher(Activity activity) {
        this.activity = activity;
        window = new OverlayPanel(activity, R.layout.usercredit_report_panel);
        reportPanel = new ReportPanel(activity, window.panel, RequestAnswerOperator.ReportTarget.REPORT_QUESTION,
                new Runnable() {
                    @Override
                    public void run() {
                        // Goes through this object's dismiss, so a subclass override also runs on
                        // every panel tap.
                        dismiss();
                    }
                });
    }

    /**
     * 要举报的问题。
     */
    public void setQuestionId(String questionId) {
        // Stored in the panel's field and read only when a reason is tapped.
        reportPanel.questionId = questionId;
    }

    public void show() {
        window.show();
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
