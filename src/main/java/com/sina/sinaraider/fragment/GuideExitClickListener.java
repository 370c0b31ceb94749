/*
 * Click handler for the exit button on the last guide page; it calls GuideFragment.notifyFinished,
 * which informs the finish listener if one is set.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class GuideExitClickListener implements View.OnClickListener {
	final GuideFragment owner;

	GuideExitClickListener(GuideFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.notifyFinished();
	}
}
