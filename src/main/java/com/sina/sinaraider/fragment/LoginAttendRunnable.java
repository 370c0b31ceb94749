/*
 * Carries out the follow action for a tapped row, reaching the game and the fragment through its
 * GameItemClickListener. When no one is logged in and the id is not already followed, it sends the
 * request without a callback and reports success at once. Otherwise it calls attendGame.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.UserManager;

class LoginAttendRunnable implements Runnable {
	final AttendGameFragment.NotAttendedGameAdapter.GameItemClickListener clickListener;

	LoginAttendRunnable(AttendGameFragment.NotAttendedGameAdapter.GameItemClickListener obj) {
		clickListener = obj;
	}

	@Override
	public void run() {
		if (!UserManager.getInstance().isLogin()) {
			if (!GameAttentionManager.getInstance().hasAttentionGameById(clickListener.model.getAbsId())) {
				GameAttentionManager.getInstance().requestToAttentionGame(clickListener.model, null);
				clickListener.adapter.owner.handleAttendResult(true, clickListener.model);
			}
		} else {
			clickListener.adapter.owner.attendGame(clickListener.model);
		}
	}
}
