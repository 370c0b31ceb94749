package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;

/**
 * Records the height of the scan screen's top part once it has been laid out.
 */
class TopPartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScanAppFragment fragment;

    TopPartLayoutListener(ScanAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int height = fragment.topPart.getHeight();
        if (height > 0) {
            fragment.topPartHeight = height;
            fragment.topPart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
