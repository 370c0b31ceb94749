/*
 * Reacts to the system-push slide switch: if the flag really changes, a success dialog is shown.
 * The flag is then stored as pushSystem in the pushSetting preferences, and the fragment resends
 * all five push flags.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class SystemSwitchListener implements SlideSwitch.SwitchListener {
	final PushSettingFragment fragment;

	SystemSwitchListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		if (!fragment.systemPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		// Assigned before savePushSettings so the combined string it builds includes this change.
		fragment.systemPush = true;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushSystem", fragment.systemPush);
		fragment.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (fragment.systemPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.systemPush = false;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushSystem", fragment.systemPush);
		fragment.savePushSettings();

	}
}
