package com.sina.sinaraider.usercredit;

/**
 * Posted 5000 ms after the first launch is recorded. Screens created during start-up (after the
 * splash) register late; those that missed FirstLaunchNotifier are told now, the others are not
 * called twice.
 */
class FirstLaunchDelayNotifier implements Runnable {

    final StatisticsManager manager;
    final String deviceId;

    FirstLaunchDelayNotifier(StatisticsManager manager, String deviceId) {
        this.manager = manager;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        FirstLaunchNotifier.notifyListeners(deviceId);
    }

}
