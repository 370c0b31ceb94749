/*
 * Reacts to the praise-push slide switch: if the flag really changes, a success dialog is shown.
 * The flag is then written as pushPraise to the pushSetting preferences, and the fragment resends
 * all five push flags.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class PraiseSwitchListener implements SlideSwitch.SwitchListener {
	final PushSettingFragment fragment;

	PraiseSwitchListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		if (!fragment.praisePush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		// The field must change before savePushSettings, since that call reads every flag from the
		// fragment.
		fragment.praisePush = true;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushPraise", fragment.praisePush);
		fragment.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (fragment.praisePush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.praisePush = false;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushPraise", fragment.praisePush);
		fragment.savePushSettings();

	}
}
