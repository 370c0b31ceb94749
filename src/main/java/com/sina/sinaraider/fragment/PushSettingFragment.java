/*
 * Shows five push-notification slide switches and keeps their flags. onCreate loads each flag from
 * the pushSetting preferences, and onCreateView inflates the layout, sets each switch from its
 * flag and attaches one listener per switch. Each listener updates its flag on this fragment,
 * saves it, and calls savePushSettings, which hands all five flags together to PushManager.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.R;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

public class PushSettingFragment extends BaseFragment implements View.OnClickListener,SlideSwitch.SwitchListener {
	
	private SlideSwitch systemSwitch;
	private SlideSwitch newAnswerSwitch;
	private SlideSwitch commentSwitch;
	private SlideSwitch praiseSwitch;
	private SlideSwitch noDisturbSwitch;
	
	/**
	 * Package-visible so the switch listener classes can read and write them; savePushSettings
	 * reads all five.
	 */
	boolean systemPush;
	boolean newAnswerPush;
	boolean commentPush;
	boolean praisePush;
	boolean noDisturbPush;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When nothing is stored, system, new answer and no-disturb default to on, and comment and
		// praise default to off.
		systemPush = PreferenceUtil.getBoolean(getActivity(), "pushSetting", "pushSystem", true);
		newAnswerPush = PreferenceUtil.getBoolean(getActivity(), "pushSetting", "pushNewAnswer", true);
		commentPush = PreferenceUtil.getBoolean(getActivity(), "pushSetting", "pushComment", false);
		praisePush = PreferenceUtil.getBoolean(getActivity(), "pushSetting", "pushPraise", false);
		noDisturbPush = PreferenceUtil.getBoolean(getActivity(), "pushSetting", "pushNoDisturb", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		
		// bindSwitches must run first because bindListeners uses the switch fields it assigns.
		// Each switch also gets its state before any listener from bindListeners is attached to
		// it.
		if (needInflateRootView()) {
			this.rootView = inflater.inflate(R.layout.push_setting_fragment, container, false);
			bindSwitches(this.rootView);
			bindListeners();
		}
		return this.rootView;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	public void bindSwitches(View rootView){
		newAnswerSwitch = (SlideSwitch)rootView.findViewById(R.id.switch_newanswer);
		newAnswerSwitch.setState(newAnswerPush);
		commentSwitch = (SlideSwitch)rootView.findViewById(R.id.switch_commentanswer);
		commentSwitch.setState(commentPush);
		praiseSwitch = (SlideSwitch) rootView.findViewById(R.id.switch_praiseanswer);
		praiseSwitch.setState(praisePush);
		systemSwitch = (SlideSwitch) rootView.findViewById(R.id.switch_system);
		systemSwitch.setState(systemPush);
		noDisturbSwitch = (SlideSwitch) rootView.findViewById(R.id.switch_notdisturb);
		noDisturbSwitch.setState(noDisturbPush);
	}
	
	public void bindListeners(){
		newAnswerSwitch.setSwitchListener(new NewAnswerSwitchListener(this));
		commentSwitch.setSwitchListener(new CommentSwitchListener(this));
		praiseSwitch.setSwitchListener(new PraiseSwitchListener(this));
		systemSwitch.setSwitchListener(new SystemSwitchListener(this));
		noDisturbSwitch.setSwitchListener(new NoDisturbSwitchListener(this));
	}
	
	

	@Override
	public void onClick(View v) {
		v.getId();
	}


	/**
	 * The fragment's own switch callbacks are empty; each switch gets one of the separate listener
	 * classes instead.
	 */
	@Override
	public void onSwitchOn() {
	}

	@Override
	public void onSwitchOff() {
	}
	
	/**
	 * The flags go in a fixed order: system, new answer, comment, praise, no disturb. The
	 * resulting sign string goes to manualSetPushSwitches.
	 */
	protected void savePushSettings(){
		String sign = PushAssistant.getInstance().parseOnOrOff(systemPush, newAnswerPush, commentPush, praisePush, noDisturbPush);
		PushManager.getInstance().manualSetPushSwitches(sign);
	}
	
	
}
