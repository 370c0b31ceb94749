/*
 * Runnable posted by notifyScanCallbackStart that passes the caller's view type, such as
 * SCAN_START_PROGRESS or SCAN_START_REDDOT, to the onStart method of every registered ScanCallback
 * on the UI thread.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

class StartNotifyTask implements Runnable {

    StartNotifyTask(ScanManager manager, int scanType) {
        this.manager = manager;
        this.scanType = scanType;
    }

    @Override
    public void run() {
        for (ScanCallback scanCallback : RunningEnvironment.getInstance().getUIListeners(
                ScanCallback.class)) {
            scanCallback.onStart(scanType);
        }
    }

    final ScanManager manager;

    final int scanType;

}
