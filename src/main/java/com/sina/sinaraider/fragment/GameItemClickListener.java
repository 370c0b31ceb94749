package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.usercredit.NetworkChecker;

/**
 * Binds one game to a row click. The click hands attending to NetworkChecker together with a
 * LoginAttendRunnable.
 */
class GameItemClickListener implements View.OnClickListener{
	final AttendGameFragment.NotAttendedGameAdapter adapter;
	final RaidersHomeGameModel model;

	GameItemClickListener(AttendGameFragment.NotAttendedGameAdapter adpt, RaidersHomeGameModel m) {
		adapter = adpt;
		model = m;
	}

	@Override
	public void onClick(View v) {
		new NetworkChecker(adapter.owner.getActivity(),new LoginAttendRunnable(this));
	}

};
