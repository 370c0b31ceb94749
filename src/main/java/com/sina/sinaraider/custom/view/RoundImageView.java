/*
 * Draws an ImageView's content clipped to a rounded rectangle or a circle. On every draw, onDraw
 * rebuilds one reusable Path from the current size and shape, clips the canvas to it, and then
 * lets ImageView draw inside the clip. The two setters only change the shape fields and
 * invalidate.
 */
package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：默认是小圆角矩形，setCornerRadius 改圆角大小，applyRoundShape 改成圆形。
 */
public class RoundImageView extends ImageView {

    private static final float DEFAULT_RADIUS_DP = 6f;

    private float cornerRadius;
    private boolean circle = false;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
                getResources().getDisplayMetrics());
    }

    /**
     * 圆角矩形，radius 为圆角半径（像素）
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // Choosing a corner radius leaves circle mode. applyRoundShape keeps the stored radius for
        // a later switch back.
        this.circle = false;
        invalidate();
    }

    /**
     * 裁成圆形（直径取宽高中较小的一边）
     */
    public void applyRoundShape() {
        this.circle = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no size yet there is nothing to clip against, so the image draws unclipped.
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        if (circle) {
            // Centered on the view: a 100x60 view gets a circle at (50, 30) with radius 30,
            // cutting 20 px off each side.
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            bounds.set(0, 0, width, height);
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Save and restore around the clip so that it does not affect later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
