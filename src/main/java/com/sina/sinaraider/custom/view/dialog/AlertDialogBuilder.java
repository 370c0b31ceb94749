/*
 * Collects a title, a message and two button settings in fields, then create inflates the app's
 * dialog layout and fills it from them. Empty texts hide their views. bindButton wires each button
 * to its listener together with the dialog and the DialogInterface button constant. Setters may be
 * called in any order before create. Each create returns a separate dialog, and changes made to
 * the builder afterwards do not reach dialogs already created.
 */
package com.sina.sinaraider.custom.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * 应用样式的确认框：标题、内容和两个按钮（右边为确定，左边为取消）。
 * 每次 create 都按当前的设置新建一个对话框，按钮点击回调 DialogInterface.OnClickListener，
 * 没有设置监听的按钮点击后直接关闭对话框。
 */
public class AlertDialogBuilder {

    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public Dialog create() {
        // A new Dialog is built on each call, so the builder can create several from the same
        // settings.
        final Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.custom_alert_dialog);
        // A touch outside cancels the dialog without calling either button listener.
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) dialog.findViewById(R.id.custom_dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView messageView = (TextView) dialog.findViewById(R.id.custom_dialog_message);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        bindButton(dialog, (TextView) dialog.findViewById(R.id.custom_dialog_positive), positiveText,
                positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, (TextView) dialog.findViewById(R.id.custom_dialog_negative), negativeText,
                negativeListener, DialogInterface.BUTTON_NEGATIVE);
        // The divider between the buttons is shown only when both buttons have text.
        boolean bothButtons = !TextUtils.isEmpty(positiveText) && !TextUtils.isEmpty(negativeText);
        dialog.findViewById(R.id.custom_dialog_button_divider).setVisibility(bothButtons ? View.VISIBLE : View.GONE);
        return dialog;
    }

    private static void bindButton(final Dialog dialog, TextView button, String text,
            final DialogInterface.OnClickListener listener, final int which) {
        // Empty or null text hides the button, and any listener given with it is never attached.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces the default dismiss, so the listener must close the
                // dialog itself if it should close.
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can tell the
                    // two buttons apart.
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
