/*
 * Stand-in for the pull-to-refresh library (which cannot be had here), written from the app's
 * calls: pull-to-refresh around a real WebView, reporting the WebView's scrolling.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    /** Told of every scroll of the wrapped WebView (View.onScrollChanged arguments). */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // No WebChromeClient is set here, unlike the library, whose own one ends the refresh when
        // page progress reaches 100.
        return new ScrollReportingWebView(context, attrs, this);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() <= 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView web = getRefreshableView();
        float density = getResources().getDisplayMetrics().density;
        // Scaled by display density, where the library uses the WebView's zoom scale (getScale).
        int contentBottom = (int) Math.floor(web.getContentHeight() * density);
        return web.getScrollY() >= contentBottom - web.getHeight();
    }

    private static final class ScrollReportingWebView extends WebView {
        private final PullToRefreshWebView owner;

        ScrollReportingWebView(Context context, AttributeSet attrs, PullToRefreshWebView owner) {
            super(context, attrs);
            this.owner = owner;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (owner.onScrollChangedListener != null) {
                owner.onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
