/*
 * No handler of the install prompt; it only dismisses the dialog and never uses the fragment it
 * holds.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class InstallDialogDismissListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    InstallDialogDismissListener(AccountFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        arg0.dismiss();
    }
}
