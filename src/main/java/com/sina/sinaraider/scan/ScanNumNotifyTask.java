/*
 * Runnable posted by notifyScanCallbacksScanNum that reports the running number of not-attended
 * games found, and the game just added, to every registered ScanCallback on the UI thread.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

class ScanNumNotifyTask implements Runnable {

    ScanNumNotifyTask(ScanManager manager, int scanNum, Object data) {
        this.manager = manager;
        this.scanNum = scanNum;
        this.data = data;
    }

    @Override
    public void run() {
        for (ScanCallback scanCallback : RunningEnvironment.getInstance().getUIListeners(
                ScanCallback.class)) {
            scanCallback.onScanNumChanged(scanNum, data);
        }
    }

    final ScanManager manager;

    final int scanNum;

    /**
     * The game model that caused the change; its type is Object to match onScanNumChanged.
     */
    final Object data;
}
