package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;

/**
 * Debug builds only: a long press on the progress ring stops a running scan.
 */
class ProgressLongClickListener implements View.OnLongClickListener {
    final ScanAppFragment fragment;

    ProgressLongClickListener(ScanAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // state 2: scan running
        if (ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_START) {
            ScanManager.getInstance().stopScanApp();
            return true;
        }
        return false;
    }
}
