/*
 * A ScrollView whose content container's first child acts as a stretchable header. When the view
 * is already at the top and the finger keeps pulling down, touch handling switches from scrolling
 * to resizing the header, and on release an animator brings it back to its base height.
 * onInterceptTouchEvent claims the downward pull, onTouchEvent drives the resize through
 * setHeaderHeight, and restoreHeader runs the return; they share startY, zooming and the lazily
 * measured headerHeight. onScrollChanged separately shifts the header's content for the parallax
 * effect.
 */
package com.sina.sinaraider.custom.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * 下拉时放大头部的 ScrollView。布局中它的唯一子视图是内容容器，容器的第一个子视图是头部：
 * 滚动到顶部后继续下拉，头部被拉高（里面 match_parent 的背景图随之放大），松手后弹回原高度。
 * 打开 parallax 时，向上滚动的过程中头部内容以一半的速度移动。
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * The header grows by the pull distance divided by this, e.g. a 100 px pull adds 50 px.
     */
    private static final float FRICTION = 2.0f;
    private static final long RESTORE_DURATION = 200;

    private boolean zoomEnabled = true;
    private boolean parallax = true;

    /** 头部的原始高度，0 表示还没有确定 */
    private int headerHeight = 0;
    private final int touchSlop;
    private float startY;
    private boolean zooming = false;
    private ValueAnimator restoreAnimator;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        // Turning zoom off snaps a stretched header straight back to its base height, without
        // animation.
        if (!enabled) {
            restoreHeader(false);
        }
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
        View header = getHeaderView();
        // onScrollChanged stops moving the header once parallax is off, so its content offset is
        // reset here or it would stay where the last scroll left it.
        if (!parallax && header != null) {
            header.scrollTo(0, 0);
        }
    }

    /**
     * 设置头部的宽高，高度同时作为放大前的原始高度
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        View header = getHeaderView();
        if (header == null || params == null) {
            return;
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(params.width, params.height);
        } else {
            lp.width = params.width;
            lp.height = params.height;
        }
        header.setLayoutParams(lp);
        // Only a positive pixel height becomes the base; MATCH_PARENT or WRAP_CONTENT (negative
        // constants) leave 0, so baseHeight measures the header on first use.
        headerHeight = params.height > 0 ? params.height : 0;
    }

    private View getHeaderView() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return null;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        return content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    private boolean canZoom() {
        return zoomEnabled && getScrollY() == 0 && getHeaderView() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting a downward pull past the touch slop while at the top takes the gesture away
        // from the children, so the following moves arrive in onTouchEvent.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            zooming = false;
        } else if (action == MotionEvent.ACTION_MOVE && canZoom() && ev.getY() - startY > touchSlop) {
            // 已在顶部还往下拉：由自己处理成放大
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming || (canZoom() && ev.getY() - startY > touchSlop)) {
                    if (!zooming) {
                        zooming = true;
                        // The pull is measured from where zooming starts, so the header does not
                        // jump by the slop already travelled; a running return animation is
                        // stopped so it does not fight the finger.
                        startY = ev.getY();
                        if (restoreAnimator != null) {
                            restoreAnimator.cancel();
                        }
                    }
                    float pulled = ev.getY() - startY;
                    if (pulled < 0) {
                        // 推回原位后交还给 ScrollView 滚动
                        setHeaderHeight(baseHeight());
                        // After the reset the event falls through to super, so the same move
                        // scrolls the content normally.
                        zooming = false;
                        startY = ev.getY();
                        break;
                    }
                    setHeaderHeight(baseHeight() + (int) (pulled / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    restoreHeader(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int baseHeight() {
        // A height of 0 means unknown; it is read from the laid-out header and stays 0 until the
        // header has a height.
        if (headerHeight <= 0) {
            View header = getHeaderView();
            if (header != null) {
                headerHeight = header.getHeight();
            }
        }
        return headerHeight;
    }

    private void setHeaderHeight(int height) {
        View header = getHeaderView();
        if (header == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Skipping equal heights avoids asking for a new layout on move events that do not change
        // the size.
        if (lp != null && lp.height != height) {
            lp.height = height;
            header.setLayoutParams(lp);
        }
    }

    private void restoreHeader(boolean animate) {
        final View header = getHeaderView();
        final int base = baseHeight();
        if (header == null || base <= 0) {
            return;
        }
        int current = header.getLayoutParams() != null ? header.getLayoutParams().height : base;
        // Nothing to do when the header is not taller than its base, which also covers a
        // MATCH_PARENT or WRAP_CONTENT height in its params.
        if (current <= base) {
            return;
        }
        if (!animate) {
            setHeaderHeight(base);
            return;
        }
        // Kept in a field so a new pull can cancel it; it counts from the current height down to
        // the base over 200 ms, slowing towards the end.
        restoreAnimator = ValueAnimator.ofInt(current, base);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.setInterpolator(new DecelerateInterpolator());
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = getHeaderView();
        // Shifting the header's own content down by half the scroll offset makes it rise at half
        // speed: scrolled 100 px, the content is offset 50 px down, so it moves up only 50 px.
        if (parallax && header != null) {
            // 头部内容只跟着移动一半的距离
            header.scrollTo(0, -t / 2);
        }
    }
}
