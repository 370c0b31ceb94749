/*
 * Holds fixed style values for the tip bar. The fields are constants with no setters, so every
 * instance from defaultStyle carries the same colours and the short duration.
 */
package com.sina.sinaraider.usercredit;

import android.widget.Toast;

/**
 * 提示条（TipToast）的样式：背景色、文字颜色以及显示时长。
 */
public class TipStyles {

    /** 背景色，ARGB */
    private final int backgroundColor = 0xE6333333;

    /** 文字颜色，ARGB */
    private final int textColor = 0xFFFFFFFF;

    /** Toast.LENGTH_SHORT或Toast.LENGTH_LONG */
    private final int duration = Toast.LENGTH_SHORT;

    public static TipStyles defaultStyle() {
        return new TipStyles();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getDuration() {
        return duration;
    }
}
