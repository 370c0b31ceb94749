package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * Hides the letter hint shown by onLetterSelected after its delay.
 */
class HideHintRunnable implements Runnable {
	final AttendGameFragment owner;
	HideHintRunnable(AttendGameFragment o){
		owner = o;
	}
	@Override
	public void run() {
		owner.selectLetterView.setVisibility(View.GONE);
	}

}
