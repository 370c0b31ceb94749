/*
 * Yes handler of the install prompt: it closes the dialog, then hands OpenDownloadPageTask to
 * NetworkChecker.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.NetworkChecker;

class InstallConfirmListener implements DialogInterface.OnClickListener {
    final AccountFragment fragment;

    InstallConfirmListener(AccountFragment fm) {
        fragment = fm;
    }

    @Override
    public void onClick(DialogInterface arg0, int which) {
        arg0.dismiss();
        new NetworkChecker(fragment.getActivity(), new OpenDownloadPageTask(this));
    }
}
