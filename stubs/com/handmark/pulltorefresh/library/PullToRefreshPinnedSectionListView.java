/*
 * Stand-in for the pull-to-refresh library (which cannot be had here), written from the app's
 * calls: pull-to-refresh around a PinnedSectionListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedSectionListView(context, attrs);
    }

    @Override
    public PinnedSectionListView getRefreshableView() {
        return (PinnedSectionListView) super.getRefreshableView();
    }
}
