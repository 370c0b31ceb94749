package com.sina.sinaraider.usercredit;

import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示条（TipToast）的样式：背景色、文字颜色和字号、位置以及显示时长。
 * defaultStyle()每次返回一个新对象，调用方可以再修改而不影响别处。
 */
public class TipStyles {

    /** 背景色，ARGB */
    private int backgroundColor = 0xE6333333;

    /** 文字颜色，ARGB */
    private int textColor = 0xFFFFFFFF;

    /** 文字大小，单位sp */
    private float textSize = 15.0f;

    /** 提示条在屏幕上的位置 */
    private int gravity = Gravity.CENTER;

    /** 与gravity所在边的距离，单位dp */
    private int yOffset = 0;

    /** 内边距，单位dp */
    private int padding = 12;

    /** Toast.LENGTH_SHORT或Toast.LENGTH_LONG */
    private int duration = Toast.LENGTH_SHORT;

    public static TipStyles defaultStyle() {
        return new TipStyles();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public TipStyles setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public TipStyles setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public float getTextSize() {
        return textSize;
    }

    public TipStyles setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public TipStyles setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public int getYOffset() {
        return yOffset;
    }

    public TipStyles setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public int getPadding() {
        return padding;
    }

    public TipStyles setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public TipStyles setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
