/*
 * Turns one tap on the report panel into at most one report request and closes the panel after
 * every tap. The owner writes gameId, questionId and answerId straight into the fields. onClick
 * maps the view id through typeOf, send checks the login and passes the ids with the fixed target
 * to QaManager, and closer runs last. A cancel tap, which maps to no type, only closes.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Binds the report panel (usercredit_report_panel): each reason sends a report of the bound
 * question or answer through QaManager. Without a login the choice opens the login page instead.
 */
class ReportPanel implements View.OnClickListener {

    /**
     * Used only to open the login page when no user is logged in.
     */
    final Activity activity;
    /**
     * Supplied by the owner and run after every tap, whatever the outcome.
     */
    final Runnable closer;
    /**
     * Passed unchanged to QaManager with every report.
     */
    final RequestAnswerOperator.ReportTarget target;

    /**
     * The id fields are read when a reason is tapped, so they must be set before the panel is
     * used.
     */
    String gameId;
    String questionId;
    String answerId;

    /**
     * root must contain all six views, since each one gets this listener without a null check.
     */
    ReportPanel(Activity activity, View root, RequestAnswerOperator.ReportTarget target, Runnable closer) {
        this.activity = activity;
        this.target = target;
        this.closer = closer;
        root.findViewById(R.id.usercredit_report_ad).setOnClickListener(this);
        root.findViewById(R.id.usercredit_report_sex).setOnClickListener(this);
        root.findViewById(R.id.usercredit_report_fake).setOnClickListener(this);
        root.findViewById(R.id.usercredit_report_sensitive).setOnClickListener(this);
        root.findViewById(R.id.usercredit_report_other).setOnClickListener(this);
        root.findViewById(R.id.usercredit_report_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RequestAnswerOperator.ReportType type = typeOf(v.getId());
        if (type != null) {
            send(type);
        }
        // Runs even when send opened the login page instead of reporting, so the user must reopen
        // the panel after logging in.
        closer.run();
    }

    /**
     * For example, usercredit_report_sex gives TYPE_SEX; any other id, including cancel, gives
     * null.
     */
    static RequestAnswerOperator.ReportType typeOf(int id) {
        if (id == R.id.usercredit_report_ad) {
            return RequestAnswerOperator.ReportType.TYPE_AD_RUBBISH;
        } else if (id == R.id.usercredit_report_sex) {
            return RequestAnswerOperator.ReportType.TYPE_SEX;
        } else if (id == R.id.usercredit_report_fake) {
            return RequestAnswerOperator.ReportType.TYPE_FAKE_SMS;
        } else if (id == R.id.usercredit_report_sensitive) {
            return RequestAnswerOperator.ReportType.TYPE_SENSITIVITY;
        } else if (id == R.id.usercredit_report_other) {
            return RequestAnswerOperator.ReportType.TYPE_OTHER;
        }
        return null;
    }

    void send(RequestAnswerOperator.ReportType type) {
        // Without a login nothing is queued; the tapped reason is dropped.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
            return;
        }
        QaManager.getInstance().requestToReport(target, gameId, questionId, answerId, type);
    }
}
