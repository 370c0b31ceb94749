/*
 * Enables the send button only while the comment box holds text that is not all whitespace,
 * recolouring it and toggling its clickability after each edit. Only afterTextChanged acts, and it
 * reads the text from the fragment's commentEdit rather than from the Editable passed in.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.sina.sinaraider.R;

class CommentTextWatcher implements TextWatcher {
	final SendCommentFragment fragment;

	CommentTextWatcher(SendCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.commentEdit.getText().toString().trim().length() > 0) {
			fragment.sendButton.setBackgroundColor(fragment.getActivity().getResources()
					.getColor(R.color.comment_send_btn_enable_color));
			fragment.sendButton.setClickable(true);
		} else {
			fragment.sendButton.setBackgroundColor(fragment.getActivity().getResources()
					.getColor(R.color.comment_send_btn_disable_color));
			fragment.sendButton.setClickable(false);
		}
	}
}
