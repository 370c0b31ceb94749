/*
 * Puts a relative "last updated" label on a pull-to-refresh header. The caller records a
 * successful refresh with updateRefreshTime. Each PULL_TO_REFRESH event then rebuilds the label
 * from the time elapsed since that refresh. The label is cleared when pulling from the end or
 * before any refresh has been recorded.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新的事件监听：从顶部下拉时在刷新头上显示“最近更新：…”（距上次刷新成功的时间）。
 * 数据刷新成功后调用 updateRefreshTime 记下时间；还没刷新成功过时不显示。
 */
public class PullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private final ILoadingLayout loadingLayout;
    /**
     * 0 means no successful refresh has been recorded yet, so the label stays hidden.
     */
    private long lastRefreshTime = 0;

    public PullEventListener(ILoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * 记下本次刷新成功的时间
     */
    public void updateRefreshTime() {
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
        // Other states leave the label that was set last in place.
        if (state != PullToRefreshBase.State.PULL_TO_REFRESH) {
            return;
        }
        if (direction == PullToRefreshBase.Mode.PULL_FROM_START && lastRefreshTime > 0) {
            Context context = refreshView.getContext();
            String label = context.getString(R.string.pull_last_update,
                    describeTime(context, System.currentTimeMillis() - lastRefreshTime));
            loadingLayout.setLastUpdatedLabel(label);
        } else {
            loadingLayout.setLastUpdatedLabel(null);
        }
    }

    private String describeTime(Context context, long elapsed) {
        if (elapsed < MINUTE) {
            return context.getString(R.string.pull_time_just_now);
        }
        if (elapsed < HOUR) {
            // Integer division rounds down: 150,000 ms elapsed gives 2 minutes, and 3,599,999 ms
            // gives 59.
            return context.getString(R.string.pull_time_minutes, (int) (elapsed / MINUTE));
        }
        if (elapsed < DAY) {
            return context.getString(R.string.pull_time_hours, (int) (elapsed / HOUR));
        }
        // A day or more shows the absolute time of the last refresh instead of a count, formatted
        // in the default locale.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(lastRefreshTime));
    }
}
