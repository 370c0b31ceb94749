/*
 * Saves the Wi-Fi switch state under the "wifiSetting" file and key, the same pair that
 * loadWifiSetting reads. It then applies download permissions again through
 * updateNetworkDownloads.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.helper.PreferenceUtil;

class WifiSwitchListener implements SlideSwitch.SwitchListener {

    final SettingFragment settingFragment;

    WifiSwitchListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onSwitchOn() {
        // The preference is written before updateNetworkDownloads runs, so the new value is
        // already stored when the permissions are recomputed.
        PreferenceUtil.saveBoolean(this.settingFragment.getActivity(), "wifiSetting",
                "wifiSetting", true);
        this.settingFragment.updateNetworkDownloads();
    }

    @Override
    public void onSwitchOff() {
        PreferenceUtil.saveBoolean(this.settingFragment.getActivity(), "wifiSetting",
                "wifiSetting", false);
        this.settingFragment.updateNetworkDownloads();
    }

}
