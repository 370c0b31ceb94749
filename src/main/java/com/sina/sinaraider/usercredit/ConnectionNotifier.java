package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.request.process.PopupManager;

/**
 * Shows the string resource chosen by NetworkChecker for the new connection type (WiFi or
 * mobile). Nothing is shown once the activity is gone or finishing.
 */
class ConnectionNotifier implements Runnable {

    final NetworkChecker checker;
    final int resId;

    ConnectionNotifier(NetworkChecker checker, int resId) {
        this.checker = checker;
        this.resId = resId;
    }

    @Override
    public void run() {
        Activity activity = checker.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PopupManager.getInstance(activity).show(activity, resId);
    }

}
