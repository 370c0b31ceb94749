/*
 * A GridView that measures with an effectively unbounded height, so it reports the height of all
 * its rows and never needs to scroll itself.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 把所有行都展开的 GridView，自身不滚动，用在 ListView 头部或 ScrollView 里。
 */
public class EntireSpaceGridView extends GridView {

    public EntireSpaceGridView(Context context) {
        super(context);
    }

    public EntireSpaceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EntireSpaceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不设上限，测量出全部行的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
