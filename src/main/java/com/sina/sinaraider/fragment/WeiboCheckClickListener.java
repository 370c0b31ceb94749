/*
 * Flips weiboSelected on each click and sets the checkbox to match, so the flag decides the
 * checked state.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class WeiboCheckClickListener implements View.OnClickListener {
	final SendCommentFragment fragment;

	WeiboCheckClickListener(SendCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.weiboSelected = !fragment.weiboSelected;
		fragment.weiboCheckBox.setChecked(fragment.weiboSelected);
	}
}
