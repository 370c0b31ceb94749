/*
 * Static helper to call before an activity finishes: it hides the soft keyboard and clears focus,
 * so the exit animation runs without the keyboard on screen.
 */
package com.sina.sinaraider.custom.view.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面切换的辅助方法
 */
public class ActivityTransitionHelper {

    private ActivityTransitionHelper() {
    }

    /**
     * 在 finish 之前调用：收起软键盘并清除焦点，让退出动画不带着键盘
     */
    public static void prepareFinish(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies a window token, so the keyboard
            // can be hidden either way.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        focus.clearFocus();
    }
}
