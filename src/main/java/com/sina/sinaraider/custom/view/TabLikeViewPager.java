/*
 * A ViewPager with two switches. swipeEnabled gates all touch and key paging, and pagingEnabled
 * decides whether page changes animate. Both setCurrentItem overloads pass through pagingEnabled,
 * so with it off every change jumps straight to the target page.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 可以当作选项卡使用的 ViewPager：
 * 关闭 swipe 后手指左右滑动不再翻页（只能通过代码或选项卡切换）；
 * 关闭 paging 后切换页面不再有滑动过程，直接跳到目标页，像选项卡一样。
 */
public class TabLikeViewPager extends ViewPager {

    private boolean swipeEnabled = true;
    private boolean pagingEnabled = true;

    public TabLikeViewPager(Context context) {
        super(context);
    }

    public TabLikeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 切换页面时是否带滑动动画
     */
    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    /**
     * 是否允许手指滑动翻页
     */
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form animates exactly when paging is enabled.
        super.setCurrentItem(item, pagingEnabled);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll && pagingEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, super is never called, so the pager takes no part in the gesture and
        // its children still get the touches.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager consumes no touch while swiping is
        // off.
        return swipeEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        // 不能滑动时方向键也不翻页
        return swipeEnabled && super.executeKeyEvent(event);
    }
}
