/*
 * Builds a centred toast whose view is a padded TextView on a rounded background, taking text
 * colour, background colour and duration from the given TipStyles; makeText assembles it and show
 * displays it.
 */
package com.sina.sinaraider.custom.view.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinaraider.usercredit.TipStyles;

/**
 * 按 TipStyles 给出的配色和时长显示在屏幕中间的提示条。
 * 用法：TipToast.makeText(context, text, TipStyles.defaultStyle()).show()
 */
public class TipToast {

    private final Toast toast;

    private TipToast(Toast toast) {
        this.toast = toast;
    }

    public static TipToast makeText(Context context, CharSequence text, TipStyles style) {
        // Views are built on the application context, so the toast holds no reference to the
        // calling activity.
        Context app = context.getApplicationContext();
        TextView view = new TextView(app);
        // 12 dp is the base unit: 24 dp side padding, 12 dp top and bottom, corner radius 6 dp.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                app.getResources().getDisplayMetrics());
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(style.getBackgroundColor());
        bg.setCornerRadius(padding / 2f);
        view.setBackgroundDrawable(bg);

        Toast toast = new Toast(app);
        toast.setView(view);
        toast.setDuration(style.getDuration());
        toast.setGravity(Gravity.CENTER, 0, 0);
        return new TipToast(toast);
    }

    public void show() {
        toast.show();
    }
}
