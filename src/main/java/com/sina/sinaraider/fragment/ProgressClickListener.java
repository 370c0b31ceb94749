/*
 * Resets the scan screen of ScanAppFragment and starts a new app scan when the progress view is
 * tapped, writing straight into the fragment's fields.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.R;
import com.sina.sinaraider.scan.ScanManager;

/**
 * A tap on the progress ring ("重新扫描") starts a new scan when none is running.
 */
class ProgressClickListener implements View.OnClickListener {
    final ScanAppFragment fragment;

    ProgressClickListener(ScanAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // state 2: scan running
        if (ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_START) {
            return;
        }
        // scanIndex is bumped and every view is reset before startScanApp is called. The progress,
        // list, count and buttons therefore start from zero for the new scan.
        fragment.scanIndex++;
        fragment.progressBar.setProgress(0);
        fragment.progressBar.invalidate();
        fragment.updateProgress(0);
        fragment.noDataView.setVisibility(View.GONE);
        fragment.followAllButton.setVisibility(View.INVISIBLE);
        fragment.scanNumText.setVisibility(View.INVISIBLE);
        fragment.gameAdapter.clearItems();
        fragment.gameList.setVisibility(View.INVISIBLE);
        ScanManager.getInstance().startScanApp();
        fragment.scanStatusText.setText("扫描中...");
        fragment.scanStatusText.setTextColor(fragment.getResources().getColor(R.color.color_474747));
    }
}
