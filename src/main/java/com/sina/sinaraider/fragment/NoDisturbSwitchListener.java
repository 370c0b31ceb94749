/*
 * Reacts to the no-disturb slide switch: if the flag really changes, a success dialog is shown.
 * The flag is then persisted as pushNoDisturb in the pushSetting preferences, and the fragment
 * pushes the full set of five flags again.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class NoDisturbSwitchListener implements SlideSwitch.SwitchListener {
	final PushSettingFragment fragment;

	NoDisturbSwitchListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		if (!fragment.noDisturbPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		// Set before savePushSettings runs, because that method reads this field when it builds
		// the combined switch string.
		fragment.noDisturbPush = true;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushNoDisturb", fragment.noDisturbPush);
		fragment.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (fragment.noDisturbPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.noDisturbPush = false;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushNoDisturb", fragment.noDisturbPush);
		fragment.savePushSettings();
	}
}
