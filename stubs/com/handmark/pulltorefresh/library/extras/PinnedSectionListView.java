/*
 * Stand-in for the pull-to-refresh library's pinned-section list (which cannot be had here),
 * written from the app's calls. A ListView that, when its adapter marks some item view types as
 * pinned, draws the current section's row over the top of the list (pushed up by the next
 * section's row), optionally with a shadow under it.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class PinnedSectionListView extends ListView {

    /** An adapter whose rows of some view types are section rows to pin. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private boolean shadowVisible;
    private boolean sectionItemVisible = true;
    private GradientDrawable shadow;
    private int shadowHeight;

    private View pinnedView;
    private int pinnedType = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(true);
    }

    /** Whether a shadow is drawn under the pinned section row. */
    public void initShadow(boolean visible) {
        shadowVisible = visible;
        if (visible && shadow == null) {
            shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] {0x44000000, 0x00000000});
            shadowHeight = (int) (6 * getResources().getDisplayMetrics().density);
        }
        invalidate();
    }

    public void setShadowVisible(boolean visible) {
        initShadow(visible);
    }

    /** Whether the current section's row is pinned over the top of the list at all. */
    public void setSectionItemVisible(boolean visible) {
        sectionItemVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedType = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sectionItemVisible) drawPinnedSection(canvas);
    }

    private static PinnedSectionListAdapter pinnedAdapter(ListAdapter adapter) {
        while (adapter instanceof WrapperListAdapter && !(adapter instanceof PinnedSectionListAdapter)) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private static boolean isPinned(ListAdapter adapter, PinnedSectionListAdapter pinned, int position) {
        int type = adapter.getItemViewType(position);
        return type >= 0 && pinned.isItemViewTypePinned(type);
    }

    private void drawPinnedSection(Canvas canvas) {
        ListAdapter adapter = getAdapter();
        PinnedSectionListAdapter pinned = pinnedAdapter(adapter);
        int count = getChildCount();
        if (pinned == null || count == 0) return;
        int first = getFirstVisiblePosition();
        int top = getListPaddingTop();

        int section = -1;
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, pinned, i)) {
                section = i;
                break;
            }
        }
        if (section < 0 || (section == first && getChildAt(0).getTop() >= top)) return;

        int type = adapter.getItemViewType(section);
        View convert = type == pinnedType ? pinnedView : null;
        // Bound again on every draw so changed data shows; the view is reused for the same type.
        pinnedView = adapter.getView(section, convert, this);
        pinnedType = type;
        int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
        ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);

        // The next section's row pushes the pinned one up.
        int offset = 0;
        for (int i = 1; i < count; i++) {
            if (first + i < adapter.getCount() && isPinned(adapter, pinned, first + i)) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < top + height) offset = nextTop - top - height;
                break;
            }
        }

        canvas.save();
        canvas.translate(getListPaddingLeft(), top + offset);
        pinnedView.draw(canvas);
        if (shadowVisible && shadow != null) {
            shadow.setBounds(0, height, width, height + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
