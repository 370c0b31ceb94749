/*
 * Shows a piece of information text, such as debug details or a package name, in a dialog with a
 * fixed title, selectable text and outside-touch dismissal.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.sinaraider.R;

/**
 * 显示一段信息文字（调试信息、包名等），文字可以选择复制。
 */
public class InfoDialog extends SimpleMessageDialog {

    public InfoDialog(Activity activity) {
        super(activity);
        setTitleText(activity.getString(R.string.usercredit_info_title));
        messageView.setTextIsSelectable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(String content) {
        // Null or empty content is replaced by a placeholder string, so the dialog never opens
        // blank.
        setMessageText(TextUtils.isEmpty(content) ? activity.getString(R.string.usercredit_info_empty) : content);
    }

    public void setMessage(String message) {
        // Goes through setContent so the empty-text placeholder applies here as well.
        setContent(message);
    }

    public void showDialog() {
        show();
    }
}
