/*
 * Notice dialog that outside touches do not cancel, so it stays until the confirm item is tapped.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.sinaraider.R;

/**
 * 账号被封禁的通知。服务器给出的说明优先，没有时显示默认文字。
 */
public class BannedNoticeDialog extends SimpleMessageDialog {

    public BannedNoticeDialog(Activity activity) {
        super(activity);
        setTitleText(activity.getString(R.string.usercredit_banned_title));
        confirmView.setText(R.string.usercredit_known);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String bannedUser, String bannedMessage) {
        if (!TextUtils.isEmpty(bannedMessage)) {
            setMessageText(bannedMessage);
        } else {
            // With no server message, the default string is formatted with the user name, or with
            // an empty string when bannedUser is null.
            setMessageText(activity.getString(R.string.usercredit_banned_message,
                    bannedUser == null ? "" : bannedUser));
        }
    }
}
