/*
 * Hides the soft keyboard as soon as the user starts dragging the question list by touch. Only a
 * change to SCROLL_STATE_TOUCH_SCROLL acts; fling and idle states and onScroll calls do nothing.
 * getActivity() must be non-null when a drag starts.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollHideKeyboardListener implements OnScrollListener {

    final SearchQuestionFragment fragment;

    ScrollHideKeyboardListener(SearchQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
