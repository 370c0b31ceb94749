/*
 * A toggle switch drawn as a rounded track with a round knob. onTouchEvent tells a tap from a drag
 * using the touch slop. A tap goes through performClick. A drag moves dragFraction under the
 * finger, and on release the switch takes the state of the half the knob is in. Both paths end in
 * changeState, which calls the listener only when the state actually changes. onDraw reads on and
 * dragFraction to place the knob and pick the track color.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sina.sinaraider.R;

/**
 * 开关：点击切换，也可以拖动滑块，松手时按滑块停在哪一半决定开关。
 * 用户改变状态后回调 SwitchListener；setState 只改显示，不回调。
 */
public class SlideSwitch extends View {

    public interface SwitchListener {
        void onSwitchOn();

        void onSwitchOff();
    }

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private boolean on = false;
    private SwitchListener switchListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor;
    private final int offColor;
    private final int knobColor;
    /**
     * Distance in pixels the finger must move horizontally before a touch counts as a drag.
     */
    private final int touchSlop;

    /** 拖动时滑块的位置，0 为最左（关），1 为最右（开）；不拖动时为 -1 */
    private float dragFraction = -1;
    /**
     * X of the ACTION_DOWN, used as the origin for the slop test.
     */
    private float downX;
    private boolean dragging;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = getResources().getColor(R.color.slide_switch_on);
        offColor = getResources().getColor(R.color.slide_switch_off);
        knobColor = getResources().getColor(R.color.slide_switch_knob);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * 设置开关状态，不回调监听
     */
    public void setState(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * Setting the same state again still redraws, but no listener is called.
     */
    private void changeState(boolean newState) {
        boolean changed = newState != on;
        on = newState;
        invalidate();
        if (changed && switchListener != null) {
            if (on) {
                switchListener.onSwitchOn();
            } else {
                switchListener.onSwitchOff();
            }
        }
    }

    @Override
    public boolean performClick() {
        // Toggles before calling super, so an OnClickListener already sees the new state. A
        // finished drag does not come through here, so an OnClickListener fires only for taps.
        changeState(!on);
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag until UP or CANCEL, even if the
                // finger moves back.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragFraction = knobFraction(event.getX());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Uses the fraction at the release point, not at the last move. 0.5 or more
                    // turns the switch on.
                    boolean newState = knobFraction(event.getX()) >= 0.5f;
                    dragging = false;
                    dragFraction = -1;
                    changeState(newState);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A canceled gesture drops the drag preview and redraws the knob at the unchanged
                // state.
                dragging = false;
                dragFraction = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float knobFraction(float x) {
        // The knob center can move from height/2 to width - height/2, a travel of width - height.
        float travel = getWidth() - getHeight();
        if (travel <= 0) {
            return on ? 1 : 0;
        }
        // Example with width 100 and height 56: travel is 44, so x = 50 gives (50 - 28) / 44 = 0.5
        // and turns the switch on at release. Any x below 28 clamps to 0.
        return Math.max(0, Math.min(1, (x - getHeight() / 2f) / travel));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WIDTH_DP,
                getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP,
                getResources().getDisplayMetrics());
        // The default size is 50x28dp. resolveSize keeps it unless the parent gives an exact size
        // or a smaller limit.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // While dragging, the knob follows the finger. Otherwise it sits at 0 (off) or 1 (on).
        float fraction = dragFraction >= 0 ? dragFraction : (on ? 1 : 0);
        float radius = height / 2f;

        // The track color previews the result: it switches to the on color once the knob passes
        // the middle.
        paint.setColor(fraction >= 0.5f ? onColor : offColor);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is smaller than the track by height/14 on each side, which is 2dp at the
        // default 28dp height.
        float inset = height / 14f;
        float knobRadius = radius - inset;
        // Moves the knob center from radius at the left to width - radius at the right.
        float cx = radius + (width - height) * fraction;
        paint.setColor(knobColor);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
