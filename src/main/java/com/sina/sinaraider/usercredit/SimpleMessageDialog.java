/*
 * Inflates the shared message layout into a CreditActivityDialog styled UserCreditDialog and wires
 * the confirm button to dismiss. Subclasses fill the views through setTitleText and
 * setMessageText, then call show, which skips a finishing or missing activity.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * Base of the message dialogs (usercredit_message_dialog): a title, a scrolling message and one
 * button that closes the dialog. It is not shown for a finishing activity.
 */
abstract class SimpleMessageDialog extends CreditActivityDialog implements View.OnClickListener {

    protected final Activity activity;
    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView confirmView;

    SimpleMessageDialog(Activity activity) {
        super(activity, R.style.UserCreditDialog);
        this.activity = activity;
        // Inflated with no parent and then set as the whole content view.
        View root = LayoutInflater.from(activity).inflate(R.layout.usercredit_message_dialog, null);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.usercredit_dialog_title);
        messageView = (TextView) root.findViewById(R.id.usercredit_dialog_message);
        confirmView = (TextView) root.findViewById(R.id.usercredit_dialog_confirm);
        confirmView.setOnClickListener(this);
    }

    protected void setTitleText(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view entirely, so it takes no space above the
        // message.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    protected void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored here.
        if (v == confirmView) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skipping this avoids adding a window for a page that is already going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
