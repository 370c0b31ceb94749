/*
 * One-shot layout listener that sizes the answer editor to the measured touch panel. After the
 * first global layout it stores a scaled height in the fragment's scrollOffset, passes it to the
 * editor, then unregisters itself.
 */
package com.sina.sinaraider.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.sina.sinaraider.helper.DensityUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AnswerFragment fragment;

    KeyboardLayoutListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Once measured, pass the usable panel height (in density-independent units) to the editor
        int touchPanelHeight = this.fragment.touchPanel.getHeight();
        // Example: with a 900-pixel panel, dpToPx(20) returning 60 and a density of 3,
        // scrollOffset becomes (900 - 60) / 3 = 280, which setEditorHeight receives.
        this.fragment.scrollOffset = touchPanelHeight - DensityUtils.dpToPx(this.fragment.getActivity(), 20.0F);
        this.fragment.scrollOffset = this.fragment.scrollOffset / this.fragment.density;
        this.fragment.editor.setEditorHeight((int) this.fragment.scrollOffset);
        // API 16 renamed the removal method; removing the listener keeps later layout passes from
        // resizing the editor again.
        if (Build.VERSION.SDK_INT >= 16) {
            this.fragment.touchPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.fragment.touchPanel.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
