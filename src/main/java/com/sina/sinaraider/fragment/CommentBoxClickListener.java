/*
 * Click listener on the comment edit box; its onClick takes no action.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class CommentBoxClickListener implements View.OnClickListener {
	final SendCommentFragment fragment;

	CommentBoxClickListener(SendCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
