/*
 * ViewPager that advances itself on a timer posted to a main-looper Handler. startAutoScroll sets
 * autoScrolling and schedules scrollTask, which pages forward once per interval and reschedules
 * itself while the flag stays set; stopAutoScroll clears the flag and the pending post. A touch
 * pauses the timer on ACTION_DOWN and restarts it with a fresh interval on release. Detaching from
 * the window drops the pending post but keeps the flag, so reattaching resumes. A Scroller put in
 * by reflection stretches the page animation, but only for timer-driven moves.
 */
package com.sina.sinaraider.custom.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：startAutoScroll 之后每隔 interval 毫秒翻到下一页，stopAutoScroll 停止。
 * 手指按住时暂停，松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {

    /** 默认翻页间隔 */
    public static final long DEFAULT_INTERVAL = 1500;

    /** 到最后一页后不再翻 */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** 到最后一页后回到第一页 */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private long interval = DEFAULT_INTERVAL;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;

    private boolean autoScrolling = false;
    /**
     * Set only when a touch paused a running auto-scroll, so releasing the finger restarts it; a
     * touch while stopped leaves it stopped.
     */
    private boolean stoppedByTouch = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling loop: each run checks the flag first, so a run already queued when the
     * flag was cleared does nothing and ends the chain.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Null when reflection failed; every use checks this and falls back to ViewPager's own
     * scroller.
     */
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * 换上可以调节时长的 Scroller，取不到 ViewPager 的内部字段时保持原样。
     */
    private void initScroller() {
        try {
            // Reads ViewPager's private scroller and interpolator fields by reflection; if either
            // is missing or inaccessible, the exception leaves scroller null and the default
            // scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            scroller = null;
        }
    }

    /**
     * 自动翻页的间隔，单位毫秒
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * 翻页动画时长的倍数，例如 5 表示比普通翻页慢 5 倍
     */
    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            // Without the replacement scroller, the factor is silently ignored.
            scroller.setFactor(factor);
        }
    }

    /**
     * 到达最后一页时的处理：SLIDE_BORDER_MODE_NONE 停在最后一页，SLIDE_BORDER_MODE_CYCLE 回到第一页
     */
    public void setSlideBorderMode(int mode) {
        this.slideBorderMode = mode;
    }

    /**
     * 从最后一页回到第一页时是否带滑动动画
     */
    public void setBorderAnimation(boolean animation) {
        this.borderAnimation = animation;
    }

    /**
     * 开始自动轮播，第一次翻页在 interval 毫秒之后
     */
    public void startAutoScroll() {
        autoScrolling = true;
        stoppedByTouch = false;
        // Removing first keeps repeated calls from queuing parallel tasks that would page several
        // times per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        stoppedByTouch = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Zero or one page leaves nothing to scroll to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // E.g. count 3 on page 2 gives next 3: NONE mode does nothing, while CYCLE mode jumps to
        // page 0, animated only if borderAnimation is set.
        if (next >= count && slideBorderMode != SLIDE_BORDER_MODE_CYCLE) {
            return;
        }
        // 只有自动翻页拉长动画，手指滑动的翻页保持原来的速度
        if (scroller != null) {
            // The flag is raised only around setCurrentItem, which starts the smooth scroll and so
            // calls startScroll while the flag is set; user swipes start their scrolls with it
            // cleared.
            scroller.useFactor = true;
        }
        if (next >= count) {
            setCurrentItem(0, borderAnimation);
        } else {
            setCurrentItem(next, true);
        }
        if (scroller != null) {
            scroller.useFactor = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播，松开后重新计时
        int action = ev.getActionMasked();
        // Clearing autoScrolling makes any scrollTask already queued bail out, and stoppedByTouch
        // remembers to resume.
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            stoppedByTouch = true;
            autoScrolling = false;
            handler.removeCallbacks(scrollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            // startAutoScroll resets stoppedByTouch and waits a full interval before the next
            // page.
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the post is dropped; autoScrolling stays true so onAttachedToWindow can reschedule.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    /**
     * 自动翻页时按倍数拉长动画时长的 Scroller
     */
    private static class DurationScroller extends Scroller {
        private double factor = 1;
        boolean useFactor = false;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            // Zero or negative factors fall back to 1, i.e. normal speed.
            this.factor = factor > 0 ? factor : 1;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // E.g. duration 250 ms and factor 5 give 1250 ms; the int cast drops fractional
            // milliseconds.
            super.startScroll(startX, startY, dx, dy, useFactor ? (int) (duration * factor) : duration);
        }
    }
}
