/*
 * Shows AgreePanel inside an OverlayPanel built from usercredit_agree_panel, not inside a dialog.
 * The panel's closer is this object's dismiss, so any tap on the panel hides the overlay. Call
 * setAnswerData before show; show then refreshes the texts from the data set last.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.R;

/**
 * 问题详情页回答列表上的赞同/反对面板，盖在页面底部。选择后通过QaManager发送，
 * 新的赞同状态和数量由DetailListener通知各页面。
 */
public class AgreeWindowAttacher {

    protected final Activity activity;
    protected final OverlayPanel window;
    protected final AgreePanel agreePanel;

    public AgreeWindowAttacher(Activity activity) {
        this.activity = activity;
        window = new OverlayPanel(activity, R.layout.usercredit_agree_panel);
        agreePanel = new AgreePanel(activity, window.panel, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 面板对应的回答，hasAgree/hasCombat为当前用户已有的选择。
     */
    public void setAnswerData(String gameId, String questionId, String answerId, boolean hasAgree,
            boolean hasCombat) {
        agreePanel.setAnswerData(gameId, questionId, answerId, hasAgree, hasCombat);
    }

    public void show() {
        // Refreshing before showing keeps the overlay from showing the previous answer's state.
        agreePanel.refresh();
        window.show();
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
