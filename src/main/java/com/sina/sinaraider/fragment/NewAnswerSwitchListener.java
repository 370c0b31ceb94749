/*
 * Reacts to the new-answer push slide switch: if the flag really changes, a success dialog is
 * shown. The flag is then saved as pushNewAnswer in the pushSetting preferences, and the fragment
 * resends all five push flags.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class NewAnswerSwitchListener implements SlideSwitch.SwitchListener {
	final PushSettingFragment fragment;

	NewAnswerSwitchListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		if (!fragment.newAnswerPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		// The field is set before savePushSettings, which builds its string from the fragment's
		// current flags; swapping the order would send the old value.
		fragment.newAnswerPush = true;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushNewAnswer", fragment.newAnswerPush);
		fragment.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (fragment.newAnswerPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.newAnswerPush = false;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushNewAnswer", fragment.newAnswerPush);
		fragment.savePushSettings();

	}
}
