/*
 * Stand-in for the pull-to-refresh library (which cannot be had here), written from the app's
 * calls: pull-to-refresh around a real ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /** Set when there is nothing more to load: the end can then no longer be pulled. */
    private boolean footerHidden;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    /** Sets the wrapped ListView's adapter. */
    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /** true: no more pages, so the "load more" footer is hidden and pulling up does nothing. */
    public void setHideFooterView(boolean hide) {
        footerHidden = hide;
    }

    @Override
    protected boolean isPullFromEndEnabled() {
        return super.isPullFromEndEnabled() && !footerHidden;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isAtEnd(getRefreshableView());
    }

    static boolean isAtStart(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) return true;
        if (list.getFirstVisiblePosition() > 0) return false;
        View first = list.getChildAt(0);
        return first.getTop() >= list.getListPaddingTop();
    }

    static boolean isAtEnd(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) return true;
        if (list.getLastVisiblePosition() < adapter.getCount() - 1) return false;
        View last = list.getChildAt(list.getChildCount() - 1);
        return last.getBottom() <= list.getHeight() - list.getListPaddingBottom();
    }
}
