/*
 * Runnable that hides the fragment's selectLetterView with GONE, so the view also stops taking
 * layout space.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class HideViewRunnable implements Runnable{

    final RaidersHomeListFragment fragment;

    HideViewRunnable(RaidersHomeListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.selectLetterView.setVisibility(View.GONE);
    }
}
