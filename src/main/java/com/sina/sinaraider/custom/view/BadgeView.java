/*
 * Builds a red oval label with white text and hides it. When a target view is given, the target is
 * swapped in place for a FrameLayout holding the target and the badge. The badge's position and
 * margins are kept in fields and turned into FrameLayout gravity and margins by applyLayout. That
 * method runs after attaching and after every change of position or margin, and it only has an
 * effect once the badge sits inside that FrameLayout. Dot mode and the setText override work
 * together so that text set while in dot mode is stored and not shown.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在另一个视图上的角标（小红点或数字）。构造时把目标视图放进一个 FrameLayout，
 * 角标叠在目标上，按 setBadgePosition 的位置和 setBadgeMargin 的边距摆放。
 * 默认隐藏，show 显示，hide 隐藏。
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;
    private static final int POSITION_CENTER_LEFT = 6;
    private static final int POSITION_CENTER_RIGHT = 7;

    /**
     * Top-right is the default. Any unknown position value is also laid out as top-right.
     */
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private boolean dotMode = false;
    /**
     * Holds the text while in dot mode, so it can be put back when dot mode ends.
     */
    private CharSequence badgeText;

    public BadgeView(Context context, View target) {
        super(context);
        // Default margins of 5 dp from the target's edges and 4 dp of horizontal padding,
        // truncated to whole pixels.
        int defaultMargin = dp(5);
        horizontalMargin = defaultMargin;
        verticalMargin = defaultMargin;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackgroundDrawable(bg);
        // Hidden until show is called.
        setVisibility(GONE);
        // With a null target the badge is never placed in a FrameLayout, so applyLayout has no
        // effect on it.
        if (target != null) {
            attachTo(target);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 目标视图原地换成 FrameLayout(目标 + 角标)，目标的布局参数交给 FrameLayout
     */
    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        // Without a ViewGroup parent, the target and the badge are only wrapped in the new
        // FrameLayout. That FrameLayout is not added to any parent here.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The container takes the target's index and layout params, so the target keeps its
            // place and size in the parent's layout.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            group.addView(container, index, lp);
        }
        // The target fills the container and the badge wraps its text, drawn on top because it is
        // added last.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must run after the badge is added to the container, because only then are its layout
        // params FrameLayout.LayoutParams.
        applyLayout();
    }

    /**
     * 角标位置，POSITION_* 之一
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayout();
    }

    /**
     * 角标离目标边缘的距离（像素）
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayout();
    }

    /**
     * 圆点模式只显示一个点，不显示文字
     */
    public void setDotMode(boolean dotMode) {
        this.dotMode = dotMode;
        if (dotMode) {
            // The shown text is saved before it is cleared. Calls to setText in dot mode are
            // caught by the setText override.
            badgeText = getText();
            super.setText("", BufferType.NORMAL);
            // Padding is set to zero here. Turning dot mode off restores the saved text but leaves
            // the padding at zero.
            setPadding(0, 0, 0, 0);
        } else if (badgeText != null) {
            super.setText(badgeText, BufferType.NORMAL);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // In dot mode new text is only saved and is shown once dot mode is turned off.
        if (dotMode) {
            badgeText = text;
            return;
        }
        super.setText(text, type);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayout() {
        // Skipped until the badge sits in a FrameLayout. The stored position and margins are used
        // on the next call after that.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are cleared first so sides left over from an earlier position do not carry over.
        // For example, CENTER ends up with no margins.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_CENTER_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_CENTER_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Setting the params again makes the layout pick up the new gravity and margins.
        setLayoutParams(lp);
    }
}
