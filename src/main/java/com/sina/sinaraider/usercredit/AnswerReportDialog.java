/*
 * Bottom-anchored, full-width dialog that holds a ReportPanel with REPORT_ANSWER as its target.
 * The panel's closer dismisses the dialog, and an outside touch also closes it. init writes the
 * answer id straight into the panel's answerId field, so call it before show. show does nothing
 * for a missing or finishing activity.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.RequestAnswerOperator;

/**
 * 举报回答：从屏幕底部弹出举报原因，选择后通过QaManager发送。
 */
public class AnswerReportDialog extends CreditActivityDialog {

    protected final Activity activity;
    protected final ReportPanel reportPanel;

    public AnswerReportDialog(Activity activity) {
        super(activity, R.style.UserCreditDialog);
        this.activity = activity;
        View root = LayoutInflater.from(activity).inflate(R.layout.usercredit_report_panel, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        reportPanel = new ReportPanel(activity, root, RequestAnswerOperator.ReportTarget.REPORT_ANSWER,
                new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
    }

    /**
     * 要举报的回答。
     */
    public void init(String answerId) {
        // Overwrites any earlier id, so one dialog can be reused for several answers.
        reportPanel.answerId = answerId;
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
