/*
 * A horizontal row of icons, one per page of a bound ViewPager, where the icon of the current page
 * is in the selected state. setViewPager registers this view as the pager's page-change listener
 * and builds the icons from the adapter; onPageSelected moves the selection, and every callback is
 * forwarded to the listener set with setOnPageChangeListener.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页码指示器：每页一个图标横排居中，当前页的图标处于 selected 状态。
 * 图标来自 ViewPager 的 adapter（须实现 IconPagerAdapter）。
 * setViewPager 之后它接管 ViewPager 的翻页监听，setOnPageChangeListener 设置的监听照常收到回调。
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex = 0;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Binding the same pager again does nothing, so the icons are not rebuilt; a different
        // pager first has this view removed as listener of the old one.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        rebuildIcons();
    }

    /**
     * 按 adapter 当前的页数重建图标
     */
    private void rebuildIcons() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // An adapter that does not implement IconPagerAdapter leaves the row empty, since the old
        // icons were already removed.
        if (!(adapter instanceof IconPagerAdapter)) {
            return;
        }
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        int count = iconAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconAdapter.getIconResId(i));
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 4 dp on each side gives 8 dp between neighbouring icons.
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(icon, lp);
        }
        // Clamps the pager's page into the icon range: with 3 icons and current item 5 the index
        // is 2; with no icons it is 0.
        selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        updateSelection();
        requestLayout();
    }

    private void updateSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The selection is updated before the forwarded listener runs.
        selectedIndex = position;
        updateSelection();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
