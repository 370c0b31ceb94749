/*
 * No-op implementation of every ScanCallback method, so a listener can extend it and override only
 * the events it needs; the notify tasks look up listeners by the ScanCallback type.
 */
package com.sina.sinaraider.scan;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

public class ScanCallbackAdapter implements ScanCallback {

    @Override
    public void onStart(int scanType) {}

    @Override
    public void onFinished(List<RaidersHomeGameModel> scanList, int finishType,
            List<RaidersHomeGameModel> installAppList) {}

    @Override
    public void onScanNumChanged(int count, Object changePosition) {}

    @Override
    public void onProgress(double progress) {}

    @Override
    public void onInterrupted(List<RaidersHomeGameModel> scanList, double progress) {}

}
