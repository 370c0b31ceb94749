/*
 * Shrinks the text so that one line fits in the view's inner width. It tries sizes from the upper
 * bound downward in 1-pixel steps until the text fits or the minimum size is reached. A refit is
 * triggered by a text change, a width change or an explicit size. An explicit size becomes the new
 * upper bound; sizes applied by the refit itself do not.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行文字放不下时自动缩小字号的 TextView，最小缩到 MIN_TEXT_SIZE_SP；
 * 文字变短后恢复到布局里设置的字号。
 */
public class AutofitTextView extends TextView {

    private static final float MIN_TEXT_SIZE_SP = 8f;

    /** 布局中设置的字号（像素），是缩放的上限 */
    private float maxTextSize;
    /**
     * MIN_TEXT_SIZE_SP converted to pixels once, in the constructor.
     */
    private float minTextSize;
    /**
     * A copy of the view's paint that takes the trial sizes, so the paint used for drawing is
     * never changed while measuring.
     */
    private final TextPaint measurePaint = new TextPaint();
    /**
     * True while refitText applies its own size, so that size is never taken as the new upper
     * bound.
     */
    private boolean fitting = false;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
            refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a change in width can change whether the text fits, so changes in height alone are
        // ignored.
        if (w != oldw) {
            refitText();
        }
    }

    private void refitText() {
        if (maxTextSize <= 0) {
            // 构造函数还没执行完
            return;
        }
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, so the refit is skipped. The later onSizeChanged call fits
        // the text once a width is known.
        if (available <= 0) {
            return;
        }
        String text = getText().toString();
        measurePaint.set(getPaint());
        float size = maxTextSize;
        measurePaint.setTextSize(size);
        // Example: with a 48 px bound, 200 px available and text measuring 240 px at 48 px, the
        // size drops one pixel at a time until the text measures 200 px or less, or the size
        // reaches the minimum.
        while (size > minTextSize && measurePaint.measureText(text) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        // The 1-pixel steps can pass the minimum, for example going from 25 to 24 when the minimum
        // is 24.5, so the result is raised back to the minimum.
        size = Math.max(size, minTextSize);
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
