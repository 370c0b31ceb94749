/*
 * Hides the soft keyboard as soon as the user starts dragging a list by finger. It reaches the
 * input method service and the focused view through the owning fragment's activity. Other scroll
 * states and the per-frame onScroll callback do nothing.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class HideKeyboardScrollListener implements AbsListView.OnScrollListener {

    final SearchStrategyFragment owner;

    HideKeyboardScrollListener(SearchStrategyFragment aFragment) {
        owner = aFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) owner.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = owner.getActivity().getCurrentFocus();
            // With no focused view there is no window token to hide from, so the call is skipped.
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
