/*
 * Dismisses the guide on the back key; returning false leaves the event unconsumed, so the
 * dialog's own key handling still runs.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

class GuideKeyListener implements DialogInterface.OnKeyListener {

	final GuideFragment2 guideFragment;
	
	GuideKeyListener(GuideFragment2 guide){
		this.guideFragment = guide;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			guideFragment.dismissGuide();
		}
		return false;
	}

}
