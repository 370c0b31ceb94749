/*
 * Confirm button of the clear-cache dialog: it closes the dialog, shows the fragment's loading
 * dialog, then starts the background clear through startClearCache.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final SettingFragment settingFragment;

    ClearConfirmListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        settingFragment.loadingDialog.show();
        settingFragment.startClearCache();
    }

}
