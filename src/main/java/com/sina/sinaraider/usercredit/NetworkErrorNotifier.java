package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.sina.sinaraider.R;
import com.sina.sinaraider.request.process.PopupManager;

/**
 * Shows the "network unavailable" notice for the checker's activity. Nothing is shown once the
 * activity is gone or finishing.
 */
class NetworkErrorNotifier implements Runnable {

    final NetworkChecker checker;

    NetworkErrorNotifier(NetworkChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        Activity activity = checker.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PopupManager.getInstance(activity).show(activity, R.string.device_network_unavailable);
    }

}
