package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.fragment.ShareCallbackAdapter;

class LogoutShareCallback extends ShareCallbackAdapter {

    final SettingFragment settingFragment;

    LogoutShareCallback(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onLogout(PlatformType type) {
        // Closes the settings screen after logout. It is skipped when j() returns null or the
        // activity is already finishing.
        if (this.settingFragment.j() != null
                && !this.settingFragment.j().isFinishing()) {
            this.settingFragment.finishActivity();
        }
    }
}
