/*
 * Static helpers that change a title bar inside a given parent view by looking up fixed child ids.
 * title_right_layout and title_center_bottom_layout receive extra inflated views, title_content
 * holds the text, title_layout the background, and title_turn_return the back button. Each method
 * returns quietly when parent is null. Most also ignore zero or non-positive resource values. Only
 * the text setters null-check the looked-up child; the others expect the parent to contain that
 * id.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * 标题条帮助
 */
public class TitleBarHelper {

    /**
     * Inflates with a null root, so the layout's own root params are dropped and wrap_content
     * params are applied instead. Each call adds one more child to the FrameLayout, stacked over
     * earlier ones; nothing is removed.
     */
    public static void addRightView(Context context, View parent, int resId) {
        if (parent == null) {
            return;
        }
        if (resId <= 0) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(resId, null);
        if (view != null) {
            // The parent must contain title_right_layout as a FrameLayout, otherwise the cast or
            // the addView call fails.
            FrameLayout layout = (FrameLayout) parent.findViewById(R.id.title_right_layout);
            layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public static void addCenterBottomView(Context context, View parent, int resId) {
        if (parent == null) {
            return;
        }
        if (resId <= 0) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(resId, null);
        if (view != null) {
            // The same rules as addRightView apply, but for the title_center_bottom_layout
            // container.
            FrameLayout layout = (FrameLayout) parent.findViewById(R.id.title_center_bottom_layout);
            layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The int overload treats resId as a string resource; zero or negative ids are ignored.
     */
    public static void setTitleText(View parent, int resId) {
        if (parent == null || resId <= 0) {
            return;
        }

        TextView title = (TextView) parent.findViewById(R.id.title_content);
        if (title != null) {
            title.setText(resId);
        }
    }

    /**
     * A null or empty title is ignored, so this overload cannot clear the text.
     */
    public static void setTitleText(View parent, String title) {
        if (parent == null || TextUtils.isEmpty(title)) {
            return;
        }

        TextView textView = (TextView) parent.findViewById(R.id.title_content);
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Every color is applied here, including 0, which is fully transparent.
     */
    public static void setTitleTextColor(View parent, int color) {
        if (parent == null) {
            return;
        }

        TextView title = (TextView) parent.findViewById(R.id.title_content);
        if (title != null) {
            title.setTextColor(color);
        }
    }

    public static void setTitleBackgroundResource(View parent, int resId) {
        // Only 0 is rejected here, unlike the other resource setters, which also reject negative
        // ids.
        if (parent == null || resId == 0) {
            return;
        }

        View view = parent.findViewById(R.id.title_layout);
        view.setBackgroundResource(resId);
    }

    public static void setTitleBackgroundColor(View parent, int color) {
        // Color 0 is treated as no change, so a fully transparent background cannot be set through
        // this method.
        if (parent == null || color == 0) {
            return;
        }

        View view = parent.findViewById(R.id.title_layout);
        view.setBackgroundColor(color);
    }

    public static void setTitleReturnIcon(View parent, int resId) {
        if (parent == null || resId <= 0) {
            return;
        }
        ImageView btnReturn = (ImageView) parent.findViewById(R.id.title_turn_return);
        btnReturn.setImageResource(resId);

    }

    public static void setTitleReturnClickListener(View parent, View.OnClickListener listener) {
        if (parent == null) {
            return;
        }
        ImageView btnReturn = (ImageView) parent.findViewById(R.id.title_turn_return);
        // Passing null removes the current click listener.
        btnReturn.setOnClickListener(listener);
    }

}
