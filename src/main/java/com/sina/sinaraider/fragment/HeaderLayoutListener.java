/*
 * One-shot layout listener that sizes the zoomable header of scrollView from topLayout after the
 * first layout pass following registration.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final AccountFragment fragment;

    HeaderLayoutListener(AccountFragment fm) {
        fragment = fm;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first means later layout passes don't resize the header again.
        fragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // measure(0, 0) passes UNSPECIFIED specs, so the height is topLayout's natural height,
        // while the width is the laid-out one.
        fragment.topLayout.measure(0, 0);
        int headLyHeight = fragment.topLayout.getMeasuredHeight();
        int headLyWidth = fragment.topLayout.getWidth();
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(headLyWidth, headLyHeight);
        fragment.scrollView.setHeaderLayoutParams(headerParams);
    }
}
