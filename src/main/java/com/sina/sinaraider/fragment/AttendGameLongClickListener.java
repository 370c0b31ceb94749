/*
 * Debug-only long-click handler for the attended-games row; it returns false, leaving the long
 * press unconsumed.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class AttendGameLongClickListener implements View.OnLongClickListener {

    final AccountFragment fragment;

    AttendGameLongClickListener(AccountFragment fm) {
        fragment = fm;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
