package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

class LogoutShareCallback extends ShareListenerAdapter {

    final SettingFragment settingFragment;

    LogoutShareCallback(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onLogout(PlatformType type) {
        // Closes the settings screen after logout. It is skipped when getActivity() returns null or the
        // activity is already finishing.
        if (this.settingFragment.getActivity() != null
                && !this.settingFragment.getActivity().isFinishing()) {
            this.settingFragment.finishActivity();
        }
    }
}
