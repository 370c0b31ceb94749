/*
 * A FrameLayout that shows one of three centred children (progress, failure or no-data text),
 * chosen by an int state. applyState sets the visibility of those children, hides the whole layer
 * for any other state, and decides whether the layer blocks touches. attach places the layer over
 * a parent and routes retry taps on the failure child to the given listener.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * 页面的加载状态层，盖在内容区域上面：
 * 0 正在加载，1 加载失败（点击重试，点击事件交给 attach 时传入的监听，view id 为
 * R.id.custom_load_fail_button），2 加载成功（隐藏自己），3 没有数据。
 */
public class EmptyStateView extends FrameLayout {

    private static final int STATE_LOADING = 0;
    private static final int STATE_FAIL = 1;
    private static final int STATE_SUCCESS = 2;
    private static final int STATE_NO_DATA = 3;

    private final LinearLayout loadingLayout;
    private final LinearLayout failLayout;
    private final ImageView failImage;
    private final TextView noDataText;
    /**
     * Starts in the loading state, which the constructor applies.
     */
    private int state = STATE_LOADING;

    public EmptyStateView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.empty_state_bg));
        int padding = dp(16);

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        ProgressBar progress = new ProgressBar(context);
        // A 36 dp progress spinner with its text 8 dp below it (half of the 16 dp padding).
        loadingLayout.addView(progress, new LinearLayout.LayoutParams(dp(36), dp(36)));
        TextView loadingText = createText(context, R.string.empty_state_loading);
        loadingText.setPadding(0, padding / 2, 0, 0);
        loadingLayout.addView(loadingText);

        failLayout = new LinearLayout(context);
        // The id lets a shared click listener recognise a retry tap.
        failLayout.setId(R.id.custom_load_fail_button);
        failLayout.setOrientation(LinearLayout.VERTICAL);
        failLayout.setGravity(Gravity.CENTER);
        failImage = new ImageView(context);
        // Hidden until setFailImage supplies an image.
        failImage.setVisibility(GONE);
        failLayout.addView(failImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView failText = createText(context, R.string.empty_state_fail);
        failText.setPadding(0, padding / 2, 0, 0);
        failLayout.addView(failText);

        noDataText = createText(context, R.string.empty_state_no_data);

        // Each child gets its own copy of these centred params.
        LayoutParams center = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingLayout, new LayoutParams(center));
        addView(failLayout, new LayoutParams(center));
        addView(noDataText, new LayoutParams(center));
        setPadding(padding, padding, padding, padding);
        // Applies the initial loading state, so the layer shows the spinner as soon as it is
        // created.
        applyState();
    }

    private TextView createText(Context context, int resId) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(getResources().getColor(R.color.empty_state_text));
        text.setText(resId);
        return text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * 加到 parent 中铺满它，失败时的重试点击交给 listener
     */
    public void attach(ViewGroup parent, View.OnClickListener listener) {
        // Detaches from any earlier parent first, because Android's addView throws if the view
        // already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener is set on the failure layout, so only retry taps in the failed state reach
        // it.
        failLayout.setOnClickListener(listener);
    }

    /**
     * 没有数据时显示的文字
     */
    public void setNoDataText(int resId) {
        noDataText.setText(resId);
    }

    /**
     * 加载失败时显示的图片
     */
    public void setFailImage(int resId) {
        failImage.setImageResource(resId);
        failImage.setVisibility(VISIBLE);
    }

    /**
     * 切换状态：STATE_LOADING、STATE_FAIL、STATE_SUCCESS、STATE_NO_DATA，其他值按加载成功处理
     */
    public void setState(int state) {
        this.state = state;
        applyState();
    }

    private void applyState() {
        loadingLayout.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        failLayout.setVisibility(state == STATE_FAIL ? VISIBLE : GONE);
        noDataText.setVisibility(state == STATE_NO_DATA ? VISIBLE : GONE);
        // Only states 0, 1 and 3 keep the layer visible. The value 2, or any unknown value such as
        // 7, hides it.
        boolean shown = state == STATE_LOADING || state == STATE_FAIL || state == STATE_NO_DATA;
        setVisibility(shown ? VISIBLE : GONE);
        // 加载中和失败时挡住下面的内容；没有数据时让手势透过去，下拉刷新仍然可用
        setClickable(state == STATE_LOADING || state == STATE_FAIL);
    }
}
