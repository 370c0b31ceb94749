package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinaraider.R;

/**
 * A panel laid over the activity's content, at the bottom, above a dimmed background. Touching the
 * dimmed part closes it. Used by the window attachers instead of a separate dialog window, so the
 * panel belongs to the activity's own view tree.
 */
class OverlayPanel implements View.OnClickListener {

    final Activity activity;
    final FrameLayout root;
    final View panel;
    Runnable dismissListener;

    OverlayPanel(Activity activity, int layoutId) {
        this.activity = activity;
        root = new FrameLayout(activity);
        root.setBackgroundColor(activity.getResources().getColor(R.color.usercredit_dim));
        root.setClickable(true);
        root.setOnClickListener(this);

        panel = LayoutInflater.from(activity).inflate(layoutId, root, false);
        // Clicks on the panel itself must not reach the dimmed background.
        panel.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(panel, params);
    }

    View findViewById(int id) {
        return panel.findViewById(id);
    }

    void setOnDismissListener(Runnable listener) {
        this.dismissListener = listener;
    }

    /**
     * Adds the panel to the activity's content view. Nothing happens when it is already showing
     * or the activity is finishing.
     */
    void show() {
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.bringToFront();
    }

    void dismiss() {
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
            if (dismissListener != null) {
                dismissListener.run();
            }
        }
    }

    boolean isShowing() {
        return root.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        if (v == root) {
            dismiss();
        }
    }
}
