/*
 * PagerAdapter base that puts the page views removed by destroyItem into a queue and hands the
 * oldest one back to createItemView as its reusable view, so subclasses only bind data. Each
 * page's key object is its own view, which isViewFromObject compares by identity.
 */
package com.sina.sinaraider.custom.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 自动轮播用的 PagerAdapter：翻走的页面视图会被回收，再建页面时作为 view 参数交给
 * createItemView 复用，像 ListView 的 convertView 一样。
 */
public abstract class AutoScrollPagerAdapter extends PagerAdapter {

    /** 已移出 ViewPager、等待复用的页面视图 */
    private final LinkedList<View> recycledViews = new LinkedList<View>();

    /**
     * 生成 position 页的视图。view 为可复用的旧视图（没有时为 null），返回值会被加入 container。
     */
    public abstract View createItemView(int position, View view, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes the oldest recycled view; this is null when the queue is empty, e.g. for the first
        // pages created.
        View convertView = recycledViews.isEmpty() ? null : recycledViews.removeFirst();
        View view = createItemView(position, convertView, container);
        // The returned view may still have a parent, and ViewGroup.addView throws
        // IllegalStateException for such a view, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Queued only after removal from the container, so the next instantiateItem can reuse it.
        recycledViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
