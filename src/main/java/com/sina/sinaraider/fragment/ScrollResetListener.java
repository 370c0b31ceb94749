/*
 * One-shot layout listener that RaiderMashUpFragment adds after each request result. On the next
 * global layout it unregisters itself, ends the pull-to-refresh state and scrolls the content back
 * to the top.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

class ScrollResetListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RaiderMashUpFragment owner;

    ScrollResetListener(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.scrollView.onRefreshComplete();
        if(owner.scrollView != null && owner.scrollView.getRefreshableView() != null)
            ((ScrollView)owner.scrollView.getRefreshableView()).scrollTo(0, 0);
    }

}
