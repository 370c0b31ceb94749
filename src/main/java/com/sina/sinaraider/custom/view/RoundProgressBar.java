/*
 * Draws a full ring with a progress arc over it inside the padded area. setProgress clamps the
 * value and invalidates. onDraw centers a square whose side is the smaller padded dimension, then
 * strokes the ring with one paint and the arc with the other, both at the same 4dp width.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sina.sinaraider.R;

/**
 * 环形进度条：灰色圆环上按进度（0～100）画一段彩色圆弧，从正上方顺时针开始。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private int progress;
    private final float ringWidth;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(getResources().getColor(R.color.round_progress_ring));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.round_progress_value));
    }

    /**
     * 设置进度，超出 0～100 的值取边界
     */
    public void setProgress(int progress) {
        // Clamped so the sweep stays within 0..360 degrees: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Padding larger than the view gives size <= 0, and then nothing beyond the background is
        // drawn.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is centered on its path, so half the ring width comes off each side to keep the
        // ring inside the square. A 100 px square with a 4 px ring gives radius 48.
        float radius = (size - ringWidth) / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Start angle -90 is the top, because canvas angle 0 points right and angles grow
        // clockwise. Progress 25 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
