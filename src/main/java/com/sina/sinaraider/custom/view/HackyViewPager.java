/*
 * A ViewPager whose touch handling treats those exceptions from the base class as "not
 * intercepted" or "not handled" instead of letting them crash the app.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager。页面里的 PhotoView 双指缩放时，ViewPager 拦截手势可能因手指序号失效
 * 抛出 IllegalArgumentException，这里吞掉这个异常，当作不拦截处理。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view.
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            // Array index errors from the base class are handled the same way, but only when
            // intercepting.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is caught here. A failed event is reported as not handled.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
