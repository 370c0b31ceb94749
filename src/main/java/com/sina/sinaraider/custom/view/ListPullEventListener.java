/*
 * Adds nothing to PullEventListener; the constructor only hands the loading layout to the
 * superclass.
 */
package com.sina.sinaraider.custom.view;

import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * 列表页的下拉刷新事件监听，行为同 PullEventListener。
 */
public class ListPullEventListener<V extends View> extends PullEventListener<V> {

    public ListPullEventListener(ILoadingLayout loadingLayout) {
        super(loadingLayout);
    }
}
