package com.sina.sinaraider.custom.viewpagerindicator;

/**
 * 给 IconPageIndicator 提供每页图标的 adapter
 */
public interface IconPagerAdapter {

    /**
     * 第 index 页的指示图标，建议用带 selected 状态的 selector
     */
    int getIconResId(int index);

    /**
     * 页数
     */
    int getCount();
}
