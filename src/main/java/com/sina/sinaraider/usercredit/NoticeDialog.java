/*
 * Fixed new-message notice: the title, message and confirm-button label all come from string
 * resources, and touching outside closes it.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.R;

/**
 * 新消息提示：告诉用户到"我的消息"中查看。
 */
public class NoticeDialog extends SimpleMessageDialog {

    public NoticeDialog(Activity activity) {
        super(activity);
        setTitleText(activity.getString(R.string.usercredit_notice_title));
        setMessageText(activity.getString(R.string.usercredit_notice_message));
        confirmView.setText(R.string.usercredit_known);
        setCanceledOnTouchOutside(true);
    }
}
