/*
 * Runnable that SettingFragment's check-new row hands to NetworkChecker; when run, it asks the
 * fragment to request a version update.
 */
package com.sina.sinaraider.fragment;

class UpdateCheckRunnable implements Runnable {

    final SettingFragment settingFragment;

    UpdateCheckRunnable(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void run() {
        this.settingFragment.checkVersionUpdate();
    }

}
