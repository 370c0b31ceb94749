/*
 * A character style that draws its text range in fake bold by setting that flag on the paint each
 * time the range is drawn.
 */
package com.sina.sinaraider.custom.view;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * 编辑器的默认文字样式：加粗
 */
public class CustomSpan extends CharacterStyle implements UpdateAppearance {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setFakeBoldText(true);
    }
}
