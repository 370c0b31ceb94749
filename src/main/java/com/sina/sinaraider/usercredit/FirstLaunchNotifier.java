package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Announces the device's first launch to the DeviceFirstLaunchListener UI listeners registered
 * when run executes. Every listener told here is remembered, so FirstLaunchDelayNotifier, which
 * runs 5000 ms later, only reaches screens that registered in between.
 */
class FirstLaunchNotifier implements Runnable {

    /**
     * Listeners already told about the first launch. Weak keys, so a closed screen is not kept.
     */
    static final Map<DeviceFirstLaunchListener, Boolean> notified = Collections
            .synchronizedMap(new WeakHashMap<DeviceFirstLaunchListener, Boolean>());

    final StatisticsManager manager;
    final String deviceId;

    FirstLaunchNotifier(StatisticsManager manager, String deviceId) {
        this.manager = manager;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        notifyListeners(deviceId);
    }

    /**
     * Calls onDeviceFirstLaunch on each registered listener that has not been called yet.
     */
    static void notifyListeners(String deviceId) {
        for (DeviceFirstLaunchListener listener : RunningEnvironment.getInstance().getUIListeners(
                DeviceFirstLaunchListener.class)) {
            if (notified.containsKey(listener)) {
                continue;
            }
            notified.put(listener, Boolean.TRUE);
            listener.onDeviceFirstLaunch(deviceId);
        }
    }

}
