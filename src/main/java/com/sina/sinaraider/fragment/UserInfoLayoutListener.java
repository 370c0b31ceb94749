package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Runs once after the author is bound: the nickname may use the row's width less what the level
 * and the medal take, and the listener removes itself.
 */
class UserInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnswerDetailFragment fragment;

    UserInfoLayoutListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int width = fragment.userInfoLayout.getWidth();
        if (width <= 0) {
            return;
        }
        if (fragment.hasUserLevel) {
            width -= fragment.levelView.getWidth();
        }
        if (fragment.hasMedal) {
            width -= fragment.medalView.getWidth();
        }
        fragment.nicknameView.setMaxWidth(Math.max(width, 0));
        if (Build.VERSION.SDK_INT >= 16) {
            fragment.userInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.userInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
