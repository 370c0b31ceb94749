/*
 * Shows a short, centered toast whose view is a padded TextView with white text on a
 * semi-transparent black background, carrying a string resource. Call init before getView,
 * setIndex or show, because both fields stay null until then. setIndex replaces the text, and show
 * displays the same toast again each time.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 屏幕中间的提示框，显示一条字符串资源
 */
public class LoadingPopupView {
    private Toast toast;
    private TextView textView;

    public LoadingPopupView(Context context) {
    }

    public View getView() {
        return textView;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        textView = new TextView(app);
        // 12dp converted to pixels and truncated, e.g. 36 px at density 3.0.
        int padding = (int) (12 * app.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xCC000000);
        textView.setTextColor(0xFFFFFFFF);
        toast = new Toast(app);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
    }

    public void setIndex(int textResId) {
        textView.setText(textResId);
    }

    public void show() {
        toast.show();
    }
}
