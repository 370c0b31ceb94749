/*
 * Stand-in for the pull-to-refresh library (which cannot be had here), written from the app's
 * calls. A vertical LinearLayout holding a loading header, the wrapped (refreshable) view and a
 * loading footer. Dragging the wrapped view past its top (or bottom) shows the header (footer);
 * letting go past the threshold starts a refresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a pull by growing the header or footer height inside a vertical column, with no animation,
 * where the library scrolls the whole layout and uses smooth scrolling.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which edges may be pulled. */
    public enum Mode {
        DISABLED(0), PULL_FROM_START(1), PULL_FROM_END(2), BOTH(3), MANUAL_REFRESH_ONLY(4);

        private final int bits;

        Mode(int bits) {
            this.bits = bits;
        }

        boolean permitsPullFromStart() {
            return (bits & 1) != 0;
        }

        boolean permitsPullFromEnd() {
            return (bits & 2) != 0;
        }

        /** A layout's "ptrMode" value: a name ("both", "pullFromEnd", ...) or the number above. */
        static Mode fromAttribute(String value, int number) {
            if (value != null) {
                String v = value.trim().toLowerCase(java.util.Locale.US);
                if (v.equals("both")) return BOTH;
                if (v.equals("disabled")) return DISABLED;
                if (v.startsWith("manual")) return MANUAL_REFRESH_ONLY;
                if (v.equals("pullfromstart") || v.equals("pulldownfromtop")) return PULL_FROM_START;
                if (v.equals("pullfromend") || v.equals("pullupfrombottom")) return PULL_FROM_END;
            }
            for (Mode m : values()) {
                if (m.bits == number) return m;
            }
            return null;
        }
    }

    /**
     * This stub has only four states, while the library also has MANUAL_REFRESHING, which its
     * setRefreshing enters, and OVERSCROLLING, so a pull event listener here never receives those.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** Pull distance is divided by this before it is shown. */
    private static final float FRICTION = 2f;

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    private int touchSlop;
    private int threshold;
    private float startY;
    private boolean dragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0); // the layout's padding goes to the wrapped view
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is a fixed 60 dp here, while the library uses the measured size of
        // the header or footer being pulled.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        // Only ptrMode is read, and it is read by name from the raw attribute set; the library's
        // other ptr styling attributes are ignored here.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    Mode m = Mode.fromAttribute(attrs.getAttributeValue(i), attrs.getAttributeIntValue(i, -1));
                    if (m != null) mode = m;
                }
            }
        }
        currentMode = startDirection();

        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);

        refreshableView = createRefreshableView(context, attrs);
        // It was built from the same attributes: give it its own id and undo what belongs to the wrapper.
        refreshableView.setId(View.generateViewId());
        refreshableView.setVisibility(VISIBLE);
        refreshableView.setBackground(null);

        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerLayout.setVisibility(GONE);
        footerLayout.setVisibility(GONE);
    }

    /**
     * Children given in a layout go into the wrapped view (a ScrollView's content), not beside it.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The library sends every child to the wrapped view, ignoring nothing of the index, and
        // throws when that view is not a ViewGroup; this stub instead adds the child beside it in
        // that case and for AdapterViews, and drops the index when forwarding.
        if (footerLayout != null && footerLayout.getParent() == this && refreshableView instanceof ViewGroup
                && !(refreshableView instanceof android.widget.AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** Builds the wrapped view (called once, from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view is scrolled to its top, so a downward drag pulls. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view is scrolled to its bottom, so an upward drag pulls. */
    protected abstract boolean isReadyForPullEnd();

    /** Whether pulling from the end is offered now (subclasses may turn it off). */
    protected boolean isPullFromEndEnabled() {
        return mode.permitsPullFromEnd();
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return proxy;
    }

    public void setMode(Mode mode) {
        if (mode == null || mode == this.mode) return;
        this.mode = mode;
        if (!isRefreshing()) currentMode = startDirection();
    }

    /** The edge of the running (or last started) pull or refresh. */
    public Mode getCurrentMode() {
        return currentMode;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Starts a refresh from the start edge (the end edge if only that one may be pulled). */
    public void setRefreshing() {
        if (isRefreshing()) return;
        currentMode = startDirection();
        startRefreshing();
    }

    /** Ends the running refresh and hides the loading views. */
    public void onRefreshComplete() {
        dragging = false;
        if (state == State.RESET) return;
        setState(State.RESET);
        currentMode = startDirection();
    }

    private Mode startDirection() {
        return (!mode.permitsPullFromStart() && mode.permitsPullFromEnd()) ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /**
     * Listeners are called at once here, while the library calls them only after the loading view
     * has smoothly scrolled into place.
     */
    private void startRefreshing() {
        setState(State.REFRESHING);
        // Listeners are called last: they may finish the refresh at once.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        if (newState == state) return;
        state = newState;
        LoadingLayout active = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        LoadingLayout other = active == headerLayout ? footerLayout : headerLayout;
        other.hide();
        if (newState == State.RESET) {
            active.hide();
        } else {
            active.show(newState);
            if (newState == State.REFRESHING) active.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
    }

    // ---- pulling by touch ----

    private boolean canPull() {
        return !isRefreshing() && (mode.permitsPullFromStart() || isPullFromEndEnabled());
    }

    private void detectPull(float y) {
        float dy = y - startY;
        if (Math.abs(dy) <= touchSlop) return;
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            currentMode = Mode.PULL_FROM_START;
            dragging = true;
        } else if (dy < 0 && isPullFromEndEnabled() && isReadyForPullEnd()) {
            currentMode = Mode.PULL_FROM_END;
            dragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) detectPull(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull() && !dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) detectPull(ev.getY());
                if (dragging) pullTo(ev.getY() - startY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (state == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    setState(State.RESET);
                    headerLayout.hide();
                    footerLayout.hide();
                    currentMode = startDirection();
                }
                return true;
            default:
                return true;
        }
    }

    private void pullTo(float dy) {
        boolean fromStart = currentMode == Mode.PULL_FROM_START;
        int distance = (int) Math.max(0f, (fromStart ? dy : -dy) / FRICTION);
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        setState(distance >= threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        layout.setVisibility(VISIBLE);
        layout.setHeight(distance);
    }

    // ---- loading views ----

    private final class LoadingLayoutProxy implements ILoadingLayout {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            headerLayout.setLastUpdatedLabel(label);
            footerLayout.setLastUpdatedLabel(label);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            headerLayout.setPullLabel(pullLabel);
            footerLayout.setPullLabel(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            headerLayout.setRefreshingLabel(refreshingLabel);
            footerLayout.setRefreshingLabel(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            headerLayout.setReleaseLabel(releaseLabel);
            footerLayout.setReleaseLabel(releaseLabel);
        }
    }

    /** A header or footer: a main label and a smaller "last updated" label. */
    private static final class LoadingLayout extends LinearLayout implements ILoadingLayout {
        /**
         * Only text is shown here, while the library's loading layout also has an arrow image and
         * a progress indicator.
         */
        private final TextView label;
        private final TextView subLabel;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;
        private State shown = State.RESET;

        LoadingLayout(Context context, boolean end) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            subLabel = new TextView(context);
            subLabel.setGravity(Gravity.CENTER);
            subLabel.setVisibility(GONE);
            addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(subLabel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (end) {
                pullLabel = "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a";   // pull up to load more
                releaseLabel = "\u677e\u5f00\u52a0\u8f7d\u66f4\u591a"; // release to load more
                refreshingLabel = "\u6b63\u5728\u52a0\u8f7d...";       // loading...
            } else {
                pullLabel = "\u4e0b\u62c9\u5237\u65b0";               // pull down to refresh
                releaseLabel = "\u677e\u5f00\u5237\u65b0";            // release to refresh
                refreshingLabel = "\u6b63\u5728\u5237\u65b0...";       // refreshing...
            }
        }

        void show(State state) {
            shown = state;
            setVisibility(VISIBLE);
            refresh();
        }

        void hide() {
            shown = State.RESET;
            setHeight(0);
            setVisibility(GONE);
        }

        void setHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }

        private void refresh() {
            CharSequence text = shown == State.RELEASE_TO_REFRESH ? releaseLabel
                    : shown == State.REFRESHING ? refreshingLabel : pullLabel;
            label.setText(text);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        @Override
        public void setPullLabel(CharSequence text) {
            pullLabel = text;
            refresh();
        }

        @Override
        public void setRefreshingLabel(CharSequence text) {
            refreshingLabel = text;
            refresh();
        }

        @Override
        public void setReleaseLabel(CharSequence text) {
            releaseLabel = text;
            refresh();
        }
    }
}
