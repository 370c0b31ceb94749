/*
 * Hosts AgreePanel in a bottom-anchored, full-width dialog that closes on an outside touch or
 * after any tap on the panel. show with the answer data sets and refreshes the panel in one step;
 * refresh redraws from the data already set. The plain show is guarded so no window opens for a
 * missing or finishing activity.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sina.sinaraider.R;

/**
 * 回答详情页的赞同/反对面板，从屏幕底部弹出。选择后通过QaManager发送，
 * 新的赞同状态和数量由DetailListener通知各页面。
 */
public class AnswerAgreeDialog extends CreditActivityDialog {

    protected final Activity activity;
    protected final AgreePanel agreePanel;

    public AnswerAgreeDialog(Activity activity) {
        super(activity, R.style.UserCreditDialog);
        this.activity = activity;
        // Inflated with no parent, so the root's layout params are dropped and the size comes from
        // setLayout below.
        View root = LayoutInflater.from(activity).inflate(R.layout.usercredit_agree_panel, null);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The closer is this dialog's dismiss, so the dialog hides after each tap on the panel.
        agreePanel = new AgreePanel(activity, root, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 为这条回答打开面板，hasAgree/hasCombat为当前用户已有的选择。
     */
    public void show(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat) {
        agreePanel.setAnswerData(gameId, questionId, answerId, hasAgree, hasCombat);
        agreePanel.refresh();
        show();
    }

    /**
     * 按当前的选择刷新面板上的文字。
     */
    public void refresh() {
        agreePanel.refresh();
    }

    @Override
    public void show() {
        // Opening a dialog for a finishing activity can fail, so the call is skipped; this also
        // covers show with answer data, which ends here.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
