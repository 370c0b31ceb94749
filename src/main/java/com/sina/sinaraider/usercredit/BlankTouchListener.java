/*
 * Touch listener that hides the soft keyboard and clears focus on ACTION_DOWN. It returns false so
 * the touched view still handles the whole gesture.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 编辑页空白处的触摸：按下时收起输入法。不消费事件。
 */
public class BlankTouchListener implements View.OnTouchListener {

    final Activity activity;

    public BlankTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard(v);
        }
        return false;
    }

    protected void hideKeyboard(View v) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // The focused view's window token is preferred. Without focus, the touched view's token is
        // used; with no token at all, hiding is skipped.
        IBinder token = focus != null ? focus.getWindowToken() : v.getWindowToken();
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
        // Clearing focus takes the cursor out of the edit field, even when hiding the keyboard was
        // skipped.
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
