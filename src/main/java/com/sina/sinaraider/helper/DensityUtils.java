/*
 * Converts between dp, sp and pixels using the current display metrics, reads the status bar
 * height and sizes views relative to screen width. Conversions round to the nearest pixel.
 * calculateSize combines dpToPx with the screen width from DisplayUtils to split a row into equal
 * columns that keep the design aspect ratio. expandTouchArea defers its work to the parent's
 * message queue so the child's bounds are read after layout.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

/**
 * dp、sp与像素的换算，按屏幕宽度等比计算控件尺寸
 */
public class DensityUtils {

    /**
     * 取不到系统状态栏高度时使用的默认值（dp）
     */
    private static final int DEFAULT_STATUS_BAR_DP = 25;

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 屏幕密度，例如xhdpi为2.0
     */
    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    /**
     * dp换成像素（四舍五入）。例如密度2.0时15dp为30像素。
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getMetrics(context)));
    }

    /**
     * 像素换成dp（四舍五入）
     */
    public static int pxToDp(Context context, int px) {
        // Rounding goes to the nearest dp; at density 2.0, 45 pixels give 22.5, which rounds to
        // 23.
        return Math.round(px / getDensity(context));
    }

    /**
     * sp换成像素（四舍五入），随系统字体缩放变化
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getMetrics(context)));
    }

    /**
     * 系统状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name among the platform's own dimen resources; a zero id
        // means the resource is missing and the fallback is used.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            try {
                return context.getResources().getDimensionPixelSize(resId);
            } catch (RuntimeException e) {
                // 使用默认值
            }
        }
        // The fallback is density-scaled, so at density 3.0 it is 75 pixels.
        return dpToPx(context, DEFAULT_STATUS_BAR_DP);
    }

    /**
     * 设置控件的内边距（像素）
     */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 扩大控件的点击区域（像素），在父控件布局完成后通过TouchDelegate设置。
     * 父控件只能有一个TouchDelegate，后设置的会替换先前的。
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right,
                                       final int bottom) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting to the parent runs the code after the pending layout pass, so getHitRect returns
        // the laid-out bounds in the parent's coordinates.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= left;
                bounds.top -= top;
                bounds.right += right;
                bounds.bottom += bottom;
                // The enlarged rectangle is fixed at this moment; if the view later moves or
                // resizes, the touch area does not follow.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * 按设计图的宽高比，计算一行排columns个控件时每个控件的宽高（像素）。
     * 可用宽度为屏幕宽度减去左右边距和控件间距（都是dp），平分给每列，高度按设计宽高比计算。
     * 例如 (360, 118, 1, 0, 0, 0) 在720像素宽的屏幕上得到 {720, 236}。
     *
     * @param designWidth   设计宽
     * @param designHeight  设计高
     * @param columns       每行个数，小于1时按1
     * @param gapDp         相邻控件的间距
     * @param rightPaddingDp 右边距
     * @param leftPaddingDp  左边距
     * @return {宽, 高}
     */
    public static int[] calculateSize(Context context, int designWidth, int designHeight, int columns,
                                      int gapDp, int rightPaddingDp, int leftPaddingDp) {
        // Only the count-1 spaces between neighbours are subtracted; with 3 columns, 10dp gaps and
        // 15dp paddings on a 720-pixel screen at density 2.0, available is 720-30-30-40=620 and
        // the width is 206.
        int count = columns < 1 ? 1 : columns;
        int screenWidth = DisplayUtils.getScreenSize(context)[0];
        int available = screenWidth - dpToPx(context, leftPaddingDp) - dpToPx(context, rightPaddingDp)
                - dpToPx(context, gapDp) * (count - 1);
        // Paddings and gaps wider than the screen make available negative, so the width is floored
        // at 0.
        int width = Math.max(available / count, 0);
        // Integer division truncates, so with a 360x118 design a 206-pixel width gives
        // 206*118/360=67; a non-positive design width gives height 0 instead of dividing by zero.
        int height = designWidth <= 0 ? 0 : width * designHeight / designWidth;
        return new int[]{width, height};
    }
}
