/*
 * Message dialog whose text is the scan-count string. The constructor calls setCount(0), so the
 * message is filled even if setCount is never called again.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.R;

/**
 * 提问编辑中扫描到游戏时的提示（编辑时不用会被输入法挡住的Toast）。
 */
public class CreditDialog extends SimpleMessageDialog {

    public CreditDialog(Activity activity) {
        super(activity);
        setTitleText(activity.getString(R.string.usercredit_scan_title));
        confirmView.setText(R.string.usercredit_known);
        setCanceledOnTouchOutside(true);
        setCount(0);
    }

    /**
     * 扫描到的游戏数。
     */
    public void setCount(int count) {
        setMessageText(activity.getString(R.string.usercredit_scan_count, count));
    }
}
