package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Runs refreshContent for message 10020, then passes every message on to normal dispatch.
 */
class AttendGameHandler extends Handler {
	final AttendGameFragment owner;
	AttendGameHandler(AttendGameFragment o){
		owner = o;
	}
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		// refresh request sent after a game was attended
		case 10020:
			owner.refreshContent();
		}
		super.dispatchMessage(msg);
	}

}
