/*
 * Reads the screen width and height in pixels from the resources' display metrics, which
 * DensityUtils.calculateSize uses as its full row width.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DisplayUtils {

    /**
     * 屏幕的宽和高（像素）
     *
     * @return {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
