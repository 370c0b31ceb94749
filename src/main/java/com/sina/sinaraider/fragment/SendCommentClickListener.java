/*
 * Handles the send button. An empty comment, or one over 200 characters after trimming, is
 * rejected with a toast. Otherwise a logged-out user is sent to login, and a logged-in user's send
 * goes to NetworkChecker with a SendAfterLoginRunnable.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.Toast;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.NetworkChecker;

class SendCommentClickListener implements View.OnClickListener {
	final SendCommentFragment fragment;

	SendCommentClickListener(SendCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.commentEdit != null) {
			final String editText = fragment.commentEdit.getText().toString()
					.trim();
			if (editText == null || editText.length() == 0) {
				Toast.makeText(fragment.getActivity(), "评论不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (editText.length() > 200) {
				fragment.loadingDialog.dismiss();
				Toast.makeText(fragment.getActivity(), "评论不能超过200个字哦~",
						Toast.LENGTH_SHORT).show();
				return;
			}

		}

		// When the user is not logged in, this click only starts login and sends no comment.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(fragment.getActivity());
		} else {
			new NetworkChecker(fragment.getActivity(),
					new SendAfterLoginRunnable(this));
		}
	}
}
