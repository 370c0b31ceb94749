/*
 * A scrollable tab row bound to a ViewPager: one TextView per adapter page inside an inner
 * TabStrip, which draws an underline beneath the selected tab. After setViewPager the indicator is
 * the pager's page-change listener; onPageScrolled moves the underline and the scroll position
 * between tabs while the pager moves, onPageSelected recolours the tabs, and
 * onPageScrollStateChanged settles both on the selected tab when the pager goes idle. Tab widths
 * are set in onMeasure from tabCount.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinaraider.R;

/**
 * ViewPager 上方的选项卡：每页一个标题（adapter 的 getPageTitle），当前页标题高亮，
 * 下面有一条随翻页滑动的下划线；点标题切到那一页，标题多时可以左右滑动。
 * setTabCount(n) 让一屏正好排 n 个选项卡；不设置时按标题宽度排，排不满则平分宽度。
 * setViewPager 之后它接管 ViewPager 的翻页监听：setOnPageChangeListener 设置的监听照常收到全部回调，
 * setOnPageSelectedListener 的监听在选中页变化时（以及绑定 ViewPager 时）收到当前页。
 */
public class TabUnderlinePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Receives only the selected position, and is also called once when a pager is bound.
     */
    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnPageSelectedListener pageSelectedListener;
    private int tabCount = 0;
    private int selectedPosition = 0;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private final int selectedColor;
    private final int normalColor;

    public TabUnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public TabUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip is stretched to at least the view's width, so weighted tabs can share space
        // left over when their titles are short.
        setFillViewport(true);
        selectedColor = getResources().getColor(R.color.tab_indicator_selected);
        normalColor = getResources().getColor(R.color.tab_indicator_normal);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 一屏排几个选项卡，0 表示按标题宽度排
     */
    public void setTabCount(int count) {
        this.tabCount = count;
        // Widths are applied in onMeasure, so a new layout pass is needed for the count to take
        // effect.
        requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Only a different previous pager loses its listener; rebinding the same pager keeps it
        // and rebuilds the tabs.
        if (viewPager != null && viewPager != pager) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
        // Reports the position chosen by notifyDataSetChanged, so the listener starts in step with
        // the tabs.
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(selectedPosition);
        }
    }

    /**
     * adapter 的页数或标题变化后调用，重建选项卡
     */
    public void notifyDataSetChanged() {
        // Tabs are cleared before the pager check, so calling this without a pager leaves the
        // strip empty.
        tabStrip.removeAllViews();
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets an empty tab, so tab positions still line up with pages.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // Each tab keeps its own index for the click handler; clicking only asks the pager to
            // change page, and the resulting callbacks update the tabs.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            tabStrip.addView(tab, lp);
        }
        // Clamped to the last tab when the pager's item is beyond the new count, e.g. item 6 with
        // 4 pages gives 3.
        selectedPosition = count == 0 ? 0 : Math.min(viewPager.getCurrentItem(), count - 1);
        tabStrip.setScroll(selectedPosition, 0f);
        updateTabColors();
        requestLayout();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedPosition ? selectedColor : normalColor);
            }
            tab.setSelected(i == selectedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed widths apply only when a count is set and the width is known: 1080 px with
        // tabCount 4 gives 270 px each with weight 0; otherwise tabs wrap their titles with weight
        // 1 and share any spare width.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabStrip.getChildAt(i).getLayoutParams();
            if (tabCount > 0 && width > 0) {
                lp.width = width / tabCount;
                lp.weight = 0f;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.weight = 1f;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Scrolls so the tab at the interpolated position sits in the middle: a tab at left 600 and
     * width 200 in a 1080 px view scrolls to 600 - 440 = 160; HorizontalScrollView clamps values
     * outside its range, so tabs near the ends stay at the edge.
     */
    private void scrollToTab(int position, float offset) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        View tab = tabStrip.getChildAt(position);
        float left = tab.getLeft();
        // Between pages the target left edge moves proportionally towards the next tab: offset
        // 0.25 from a tab at 0 to one at 200 gives 50.
        if (offset > 0 && position + 1 < tabStrip.getChildCount()) {
            left += (tabStrip.getChildAt(position + 1).getLeft() - tab.getLeft()) * offset;
        }
        // 当前选项卡尽量居中
        scrollTo((int) (left - (getWidth() - tab.getWidth()) / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabStrip.setScroll(position, positionOffset);
        scrollToTab(position, positionOffset);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // During a drag or settle the underline already follows onPageScrolled, so only the
        // colours change here.
        selectedPosition = position;
        updateTabColors();
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // 不经过滑动直接切换（例如没有动画的 setCurrentItem）时把下划线放到选中页
            tabStrip.setScroll(position, 0f);
            scrollToTab(position, 0f);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // When scrolling stops, underline and scroll are snapped to the selected tab, removing any
        // offset left by the last frame.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tabStrip.setScroll(selectedPosition, 0f);
            scrollToTab(selectedPosition, 0f);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * 横排的选项卡，底部画下划线
     */
    private class TabStrip extends LinearLayout {
        private final Paint underlinePaint = new Paint();
        private final int underlineHeight;
        private int scrollPosition = 0;
        private float scrollOffset = 0f;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                    getResources().getDisplayMetrics());
            underlinePaint.setColor(selectedColor);
        }

        void setScroll(int position, float offset) {
            scrollPosition = position;
            scrollOffset = offset;
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (getChildCount() == 0 || scrollPosition >= getChildCount()) {
                return;
            }
            View tab = getChildAt(scrollPosition);
            float left = tab.getLeft();
            float right = tab.getRight();
            // Both edges are interpolated so the underline changes width as it moves: tab 0 at 0
            // to 200 and tab 1 at 200 to 500 with offset 0.5 give 100 to 350.
            if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
                View next = getChildAt(scrollPosition + 1);
                left += (next.getLeft() - left) * scrollOffset;
                right += (next.getRight() - right) * scrollOffset;
            }
            // Drawn after the children so it lies over the tabs, in the selected text colour, 2 dp
            // high at the bottom.
            canvas.drawRect(left, getHeight() - underlineHeight, right, getHeight(), underlinePaint);
        }
    }
}
