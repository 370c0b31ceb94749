/*
 * Cancel button of the clear-cache dialog; it only closes the dialog and never reads the fragment
 * reference it stores.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final SettingFragment settingFragment;

    DismissClickListener(SettingFragment settingFragment) {
        this.settingFragment = settingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
