/*
 * Wraps a ListAdapter and presents its items with header rows inserted. rebuildRows turns the
 * wrapped data into the rows index and the sectionTexts list. Every adapter method maps a row
 * through rows, either to a header or to a wrapped position. Headers get one extra view type,
 * which PinnedSectionListView pins. Rows are rebuilt whenever the wrapped adapter reports a
 * change, and getPositionForLetter finds the row for a letter.
 */
package com.sina.sinaraider.custom.view;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.sinaraider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带分组标题的列表 adapter：包装另一个 adapter，在每组的第一项前插入一行分组标题。
 * 哪些项开始新的一组由 isSection 决定，标题文字由 sectionName 决定；sectionName 为 null 时
 * 不插入标题行（这一项本身就是组的开头）。默认按被包装 adapter 的 getItem(i).toString()
 * 分组，相邻两项不同就开始新的一组。
 * 标题行可以被 PinnedSectionListView 固定在列表顶部；LetterFilterListView 用它按字母定位。
 */
public class SectionListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    protected final LayoutInflater inflater;
    private final ListAdapter linkedAdapter;

    /** 每一行：>= 0 为被包装 adapter 的位置，< 0 为标题行，-(组序号 + 1) */
    private final List<Integer> rows = new ArrayList<Integer>();
    /** 每一组标题的文字 */
    private final List<String> sectionTexts = new ArrayList<String>();

    /**
     * Rebuilds the index before passing the notice on, so observers of this adapter see counts
     * that match the new wrapped data.
     */
    private final DataSetObserver linkedObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildRows();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            rebuildRows();
            notifyDataSetInvalidated();
        }
    };

    public SectionListAdapter(LayoutInflater inflater, ListAdapter linkedAdapter) {
        this.inflater = inflater;
        this.linkedAdapter = linkedAdapter;
        // Registered before the first rebuild so that later changes to the wrapped data keep rows
        // current.
        linkedAdapter.registerDataSetObserver(linkedObserver);
        rebuildRows();
    }

    /**
     * 被包装 adapter 的第 position 项是否开始新的一组
     */
    protected boolean isSection(int position) {
        // Items without a name never start a group, so they fall into the group above them.
        String name = sectionName(position);
        if (name == null) {
            return false;
        }
        // A group starts at the first item or wherever the name differs from the previous item.
        // For toStrings A, A, B, items 0 and 2 start groups.
        return position == 0 || !name.equals(sectionName(position - 1));
    }

    /**
     * 被包装 adapter 的第 position 项所在组的标题，null 表示不插入标题行
     */
    protected String sectionName(int position) {
        Object item = linkedAdapter.getItem(position);
        return item == null ? null : item.toString();
    }

    /**
     * 新建一个标题行视图
     */
    protected View createSectionView() {
        TextView view = new TextView(inflater.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                inflater.getContext().getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 3, padding, padding / 3);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(inflater.getContext().getResources().getColor(R.color.section_title_text));
        view.setBackgroundColor(inflater.getContext().getResources().getColor(R.color.section_title_bg));
        return view;
    }

    /**
     * 把第 section 组的标题 sectionText 显示到标题行视图上
     */
    protected void bindSectionView(int section, String sectionText, View sectionView) {
        if (sectionView instanceof TextView) {
            ((TextView) sectionView).setText(sectionText);
        }
    }

    private void rebuildRows() {
        rows.clear();
        sectionTexts.clear();
        int count = linkedAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (isSection(i)) {
                String name = sectionName(i);
                // Checked again because a subclass may override isSection to return true for an
                // item whose sectionName is null. In that case no header is added.
                if (name != null) {
                    sectionTexts.add(name);
                    // After the add, size is the group number plus one, so the first header is
                    // stored as -1. For toStrings A, A, B, rows become -1, 0, 1, -2, 2 and
                    // sectionTexts becomes A, B.
                    rows.add(-sectionTexts.size());
                }
            }
            rows.add(i);
        }
    }

    /**
     * 以 letter 开头的第一行在本 adapter 中的行号，找不到时返回 -1。
     * 标题行取标题文字，其余行取被包装项的 toString()，与 isSection 无关。
     */
    int getPositionForLetter(String letter) {
        // A zero-length regionMatches is always true, so an empty letter would match the first
        // row; it is rejected here instead.
        if (letter == null || letter.length() == 0) {
            return -1;
        }
        for (int row = 0; row < rows.size(); row++) {
            int linked = rows.get(row);
            if (linked < 0) {
                String text = sectionTexts.get(-linked - 1);
                // Case-insensitive prefix test, so header "B" matches "b". Rows are scanned in
                // list order, and the first match wins.
                if (text.regionMatches(true, 0, letter, 0, letter.length())) {
                    return row;
                }
            } else {
                Object item = linkedAdapter.getItem(linked);
                String text = item == null ? null : item.toString();
                if (text != null && text.regionMatches(true, 0, letter, 0, letter.length())) {
                    // 有标题行时定位到标题行
                    return row > 0 && rows.get(row - 1) < 0 ? row - 1 : row;
                }
            }
        }
        return -1;
    }

    /**
     * Wrapped view types run from 0 to count-1, so the count itself is a free number and is used
     * only for headers. With 2 wrapped types, headers use type 2 of 3.
     */
    private int sectionViewType() {
        return linkedAdapter.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        int linked = rows.get(position);
        return linked < 0 ? sectionTexts.get(-linked - 1) : linkedAdapter.getItem(linked);
    }

    @Override
    public long getItemId(int position) {
        int linked = rows.get(position);
        // Headers use their negative row code as id, -1 for the first group.
        return linked < 0 ? linked : linkedAdapter.getItemId(linked);
    }

    @Override
    public int getViewTypeCount() {
        return linkedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int linked = rows.get(position);
        return linked < 0 ? sectionViewType() : linkedAdapter.getItemViewType(linked);
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == sectionViewType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are never enabled, so they cannot be clicked or selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int linked = rows.get(position);
        return linked >= 0 && linkedAdapter.isEnabled(linked);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int linked = rows.get(position);
        if (linked >= 0) {
            return linkedAdapter.getView(linked, convertView, parent);
        }
        int section = -linked - 1;
        // ListView recycles views by view type, so a non-null convertView here comes from an
        // earlier header.
        View view = convertView != null ? convertView : createSectionView();
        bindSectionView(section, sectionTexts.get(section), view);
        return view;
    }
}
