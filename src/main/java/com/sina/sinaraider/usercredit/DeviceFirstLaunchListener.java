/*
 * Callback that StatisticsManager invokes on registered managers, passing the device id, when it
 * records this device's first launch.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

public interface DeviceFirstLaunchListener extends BaseManagerInterface, BaseUIListener {

    void onDeviceFirstLaunch(String packageName);
    
}
