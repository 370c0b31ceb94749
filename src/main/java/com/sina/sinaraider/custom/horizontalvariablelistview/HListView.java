/*
 * Horizontal scroll view that lays every adapter item into one horizontal LinearLayout, so each
 * item exists as a child view at once. itemViews and itemTypes mirror the container's children by
 * index and serve as convertView candidates. setAdapter clears them, while the data-set observer
 * calls rebuildItems to rebind in place, reusing views by position and type and trimming surplus
 * children. scrollToItem scrolls to a child's left edge; when positions are not known yet, it
 * defers through pendingScrollItem to onLayout.
 */
package com.sina.sinaraider.custom.horizontalvariablelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表：把 adapter 的每一项从左到右排成一行，可以左右滑动。每项的宽度由它自己的布局决定。
 * adapter 数据变化（notifyDataSetChanged）后重新绑定，已有的项视图按位置复用。
 */
public class HListView extends HorizontalScrollView {

    private final LinearLayout itemContainer;
    private ListAdapter adapter;
    /**
     * Changed and invalidated are handled alike: a full rebind against the current adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    /** 每个位置当前的视图及其类型，用作下次绑定时的 convertView */
    private final List<View> itemViews = new ArrayList<View>();
    private final List<Integer> itemTypes = new ArrayList<Integer>();

    /** 还没布局时要求滚动到的位置 */
    private int pendingScrollItem = -1;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what makes it
        // scrollable.
        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置数据源，null 清空列表
     */
    public void setAdapter(ListAdapter newAdapter) {
        // Detach the observer from the old adapter so that its changes no longer trigger rebuilds
        // here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        // Views from the old adapter are dropped and never offered to the new one as convertView.
        itemViews.clear();
        itemTypes.clear();
        itemContainer.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildItems();
    }

    private void rebuildItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            View convertView = null;
            // A view is reused only when its position held the same view type, e.g. types [0,1]
            // becoming [1,1] rebinds position 0 from scratch and reuses position 1.
            if (i < itemViews.size() && itemTypes.get(i) == type) {
                convertView = itemViews.get(i);
            }
            View view = adapter.getView(i, convertView, itemContainer);
            if (i < itemViews.size()) {
                // When the adapter returns a different view from the one at i, it replaces child i
                // so that indices stay aligned.
                if (view != itemViews.get(i)) {
                    itemContainer.removeViewAt(i);
                    addItemView(view, i);
                }
                itemViews.set(i, view);
                itemTypes.set(i, type);
            } else {
                addItemView(view, i);
                itemViews.add(view);
                itemTypes.add(type);
            }
        }
        // Trims trailing children when the count shrinks, e.g. 5 old items and 3 new remove
        // indices 4 and then 3.
        while (itemViews.size() > count) {
            int last = itemViews.size() - 1;
            itemContainer.removeViewAt(last);
            itemViews.remove(last);
            itemTypes.remove(last);
        }
        requestLayout();
    }

    private void addItemView(View view, int index) {
        // Detach from any previous parent, because addView throws for a view that still has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LinearLayout.LayoutParams itemParams;
        // Converts the item's layout params for the LinearLayout: margins are kept when present,
        // otherwise only width and height, and a view without params wraps its content.
        if (lp instanceof LinearLayout.LayoutParams) {
            itemParams = (LinearLayout.LayoutParams) lp;
        } else if (lp instanceof MarginLayoutParams) {
            itemParams = new LinearLayout.LayoutParams((MarginLayoutParams) lp);
        } else if (lp != null) {
            itemParams = new LinearLayout.LayoutParams(lp);
        } else {
            itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        itemContainer.addView(view, index, itemParams);
    }

    /**
     * 滚动到第 position 项，让它出现在最左边；越界的位置取最近的一项
     */
    public void scrollToItem(int position) {
        int count = itemContainer.getChildCount();
        if (count == 0) {
            return;
        }
        // Clamp, e.g. position 10 with 4 children gives 3, and -2 gives 0.
        int index = Math.max(0, Math.min(position, count - 1));
        // Child lefts are not valid before layout, so the target is stored and applied in
        // onLayout, without animation.
        if (itemContainer.getWidth() == 0 || isLayoutRequested()) {
            pendingScrollItem = index;
            return;
        }
        smoothScrollTo(itemContainer.getChildAt(index).getLeft(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Range check, because items may have been removed between the request and this layout.
        if (pendingScrollItem >= 0 && pendingScrollItem < itemContainer.getChildCount()) {
            int left = itemContainer.getChildAt(pendingScrollItem).getLeft();
            pendingScrollItem = -1;
            scrollTo(left, 0);
        }
    }
}
