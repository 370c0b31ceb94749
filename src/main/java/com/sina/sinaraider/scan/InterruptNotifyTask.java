/*
 * Runnable posted by ScanManager.notifyScanCallbackInterrupt that reports a stopped scan to every
 * registered ScanCallback. It reads the not-attended list and progress from the manager when it
 * runs on the UI thread, not when it is created.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.request.process.PublicDBUtils;

class InterruptNotifyTask implements Runnable {

    InterruptNotifyTask(ScanManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ScanCallback scanCallback : RunningEnvironment.getInstance().getUIListeners(
                ScanCallback.class)) {
            // Progress is truncated to an int before it is stored, e.g. 42.7 is saved as 42.
            PublicDBUtils.saveScanSetting(RunningEnvironment.getInstance()
                    .getApplicationContext(), (int) manager.getCurrentProgress());
            scanCallback.onInterrupted(manager.getNoAttentionList(), manager.getCurrentProgress());
        }
    }

    final ScanManager manager;
}
