/*
 * Runnable posted to the UI thread by ScanManager.notifyScanCallbackFinish; it tells every
 * registered ScanCallback that the scan finished, passing the manager's current not-attended list,
 * its finish type and the list given at construction.
 */
package com.sina.sinaraider.scan;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.request.process.PublicDBUtils;

import java.util.List;

class FinishNotifyTask implements Runnable {

    FinishNotifyTask(ScanManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    @Override
    public void run() {
        // The stored scan setting is written as 100 once per listener, before that listener's
        // onFinished; with no listeners nothing is saved.
        for (ScanCallback scanCallback : RunningEnvironment.getInstance().getUIListeners(
                ScanCallback.class)) {
            PublicDBUtils.saveScanSetting(RunningEnvironment.getInstance()
                    .getApplicationContext(), 100);// 更新进度

            scanCallback.onFinished(manager.getNoAttentionList(), manager.getFinishType(), list);
        }
    }

    final ScanManager manager;

    final List list;
}
