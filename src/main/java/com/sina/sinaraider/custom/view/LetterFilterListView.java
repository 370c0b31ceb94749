/*
 * Adds a LetterIndexView as the second child, sized to a 24 dp strip on the right. When a letter
 * in the index is picked, LetterIndexView calls onIndexSelected. That method finds the first
 * AbsListView among the descendants (skipping the index), asks the section adapter for the
 * letter's row, moves the list there (or to the top if the letter has no row), and then notifies
 * the listener. setLetters on the index controls which letters are shown.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sina.sinaraider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带右侧字母索引的列表容器。布局中把列表（可以是下拉刷新控件）作为它的子视图，
 * 加载后在第二个子视图的位置加入字母索引 LetterIndexView。
 * 在索引上点按或滑动时，列表跳到 setSectionAdapter 给出的 adapter 中以该字母开头的那一组
 * （没有一行以它开头的索引，如“☆”，跳到列表顶部），并回调 OnLetterSelectedListener。
 */
public class LetterFilterListView extends FrameLayout {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    /**
     * Width of the index strip, converted to whole pixels when the strip is added.
     */
    private static final int INDEX_WIDTH_DP = 24;

    /**
     * Created in the constructor but added to the layout only by addIndexView.
     */
    private final LetterIndexView indexView;
    private SectionListAdapter sectionAdapter;
    private OnLetterSelectedListener letterSelectedListener;

    public LetterFilterListView(Context context) {
        this(context, null);
    }

    public LetterFilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexView = new LetterIndexView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children exist at this point, so the index can go after the first of them.
        addIndexView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 代码里创建（没有经过 onFinishInflate）时在这里加入索引
        addIndexView();
    }

    private void addIndexView() {
        // Both onFinishInflate and onAttachedToWindow call this method, so once the index has a
        // parent, later calls return early.
        if (indexView.getParent() != null) {
            return;
        }
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDEX_WIDTH_DP,
                getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Index 1 puts the strip right after the first child (the list) and under any later
        // children. With no children the index becomes 0.
        addView(indexView, Math.min(1, getChildCount()), lp);
    }

    public void setSectionAdapter(SectionListAdapter adapter) {
        this.sectionAdapter = adapter;
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.letterSelectedListener = listener;
    }

    /**
     * Package-private and called by LetterIndexView when the touched letter changes.
     */
    void onIndexSelected(String letter) {
        AbsListView list = findList(this);
        if (list != null) {
            // 没有一行以它开头的索引（如 ☆）回到列表顶部
            int position = 0;
            if (sectionAdapter != null) {
                // A negative row means the adapter has no group for this letter, and position
                // stays 0.
                int row = sectionAdapter.getPositionForLetter(letter);
                if (row >= 0) {
                    // ListView positions count header views, so an adapter row of 5 with one
                    // header becomes selection 6.
                    int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
                    position = row + headers;
                }
            }
            list.setSelection(position);
        }
        // Called even when no list is found, so the listener hears about every change of letter.
        if (letterSelectedListener != null) {
            letterSelectedListener.onLetterSelected(letter);
        }
    }

    /**
     * Searches depth first in child order and returns the first AbsListView found, which lets the
     * list sit inside a wrapper such as a pull-to-refresh view. The index strip itself is skipped.
     */
    private AbsListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child == indexView) {
                continue;
            }
            if (child instanceof AbsListView) {
                return (AbsListView) child;
            }
            if (child instanceof ViewGroup) {
                AbsListView found = findList((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 竖排的字母索引，字母由 setLetters 给出，按下时显示半透明底色
     */
    public static class LetterIndexView extends View {

        /**
         * Cap on the height of one letter cell, so a short list of letters does not spread over a
         * tall strip.
         */
        private static final float MAX_CELL_HEIGHT_DP = 20f;

        /**
         * Holds its own copy of the letters, so later changes to the caller's list do not affect
         * it.
         */
        private final List<Character> letters = new ArrayList<Character>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float maxCellHeight;
        /**
         * -1 means nothing is pressed: no background and no highlighted letter.
         */
        private int touchedIndex = -1;

        public LetterIndexView(Context context) {
            this(context, null);
        }

        public LetterIndexView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
            maxCellHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_CELL_HEIGHT_DP,
                    getResources().getDisplayMetrics());
        }

        public void setLetters(List<Character> newLetters) {
            letters.clear();
            if (newLetters != null) {
                letters.addAll(newLetters);
            }
            // Clears the highlight, since the old index may point past the new letters.
            touchedIndex = -1;
            invalidate();
        }

        private float cellHeight() {
            // With no letters the cell height is 0, and touch and draw handle that case.
            int count = letters.size();
            if (count == 0) {
                return 0;
            }
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: 26 letters in 780 px with a 60 px cap gives 30 px cells. In 1800 px the
            // cells are capped at 60 px.
            return Math.min(maxCellHeight, (float) height / count);
        }

        /** 字母区在竖直方向居中，返回第一个字母格子的顶部 */
        private float top() {
            int height = getHeight() - getPaddingTop() - getPaddingBottom();
            // Continuing the example: 26 cells of 60 px fill 1560 of 1800 px, so the first cell
            // starts 120 px below the top padding.
            return getPaddingTop() + (height - cellHeight() * letters.size()) / 2f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no letters the touch is not consumed and passes on to the views below.
            if (letters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    if (getParent() != null) {
                        // Stops the list or a pull-to-refresh parent from taking over the drag
                        // while a finger is on the index.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    float cell = cellHeight();
                    // Truncation picks the cell under the finger. A cell height of 0 gives -1,
                    // which the next line clamps to 0.
                    int index = cell <= 0 ? -1 : (int) ((event.getY() - top()) / cell);
                    // Touches above or below the letters map to the first or last letter.
                    index = Math.max(0, Math.min(letters.size() - 1, index));
                    // Only a change of cell moves the list, so sliding within one letter does not
                    // jump again.
                    if (index != touchedIndex) {
                        touchedIndex = index;
                        invalidate();
                        if (getParent() instanceof LetterFilterListView) {
                            ((LetterFilterListView) getParent()).onIndexSelected(
                                    String.valueOf(letters.get(index)));
                        }
                    }
                    return true;
                }
                // Lifting or cancelling the touch clears the pressed background and the highlight.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchedIndex = -1;
                    invalidate();
                    return true;
                default:
                    // All other actions are consumed, so the gesture stays with the index.
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // While pressed, the whole strip is filled with the pressed colour before the letters
            // are drawn.
            if (touchedIndex >= 0) {
                canvas.drawColor(getResources().getColor(R.color.letter_index_pressed_bg));
            }
            float cell = cellHeight();
            float top = top();
            float x = getWidth() / 2f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // fm.top is negative, so this offset centres the font's full height in each cell.
            float baselineOffset = (cell - (fm.bottom - fm.top)) / 2f - fm.top;
            for (int i = 0; i < letters.size(); i++) {
                paint.setColor(getResources().getColor(i == touchedIndex
                        ? R.color.letter_index_selected_text : R.color.letter_index_text));
                // Letter i is drawn at the first cell's top plus i cells, centred horizontally.
                canvas.drawText(String.valueOf(letters.get(i)), x, top + cell * i + baselineOffset, paint);
            }
        }
    }
}
