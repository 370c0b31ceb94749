/*
 * Reacts to the comment-push slide switch: if the flag really changes, a success dialog is shown.
 * Then the new flag is stored under the pushComment key of the pushSetting preferences, and the
 * fragment resends all five push flags.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class CommentSwitchListener implements SlideSwitch.SwitchListener {
	final PushSettingFragment fragment;

	CommentSwitchListener(PushSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSwitchOn() {
		// The dialog is skipped when the switch reports the state the flag already holds.
		if (!fragment.commentPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.commentPush = true;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushComment", fragment.commentPush);
		// Runs after the field is set, so the combined switch string built from the fragment's
		// flags carries the new value.
		fragment.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (fragment.commentPush) {
			new MessageDialog(fragment.getActivity()).setMessage(
					fragment.getString(R.string.push_setting_success)).show();
		}
		fragment.commentPush = false;
		PreferenceUtil.saveBoolean(fragment.getActivity(),
				"pushSetting",
				"pushComment", fragment.commentPush);
		fragment.savePushSettings();

	}
}
