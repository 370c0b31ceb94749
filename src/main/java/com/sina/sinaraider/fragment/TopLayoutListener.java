package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Runs once the author row has its size: the nickname gets the width the row leaves, and the
 * listener removes itself.
 */
class TopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnswerDetailFragment fragment;

    TopLayoutListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.userInfoLayout.getWidth() <= 0) {
            return;
        }
        fragment.nicknameView.setMaxWidth(fragment.userInfoLayout.getWidth());
        if (Build.VERSION.SDK_INT >= 16) {
            fragment.userInfoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.userInfoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
