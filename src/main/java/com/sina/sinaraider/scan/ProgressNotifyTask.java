/*
 * Runnable that passes one progress value, captured when the task was created, to the onProgress
 * method of every registered ScanCallback on the UI thread.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;

class ProgressNotifyTask implements Runnable {

    ProgressNotifyTask(ScanManager manager, double progress) {
        this.manager = manager;
        this.progress = progress;
    }

    @Override
    public void run() {
        for (ScanCallback scanCallback : RunningEnvironment.getInstance().getUIListeners(
                ScanCallback.class)) {
            scanCallback.onProgress(progress);
        }
    }

    final ScanManager manager;

    final double progress;
}
