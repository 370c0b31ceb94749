/*
 * Checks connectivity for an activity and posts notices to the UI thread: NetworkErrorNotifier
 * when offline, and ConnectionNotifier with a string resource when Wi-Fi or mobile is reported.
 * With a callback, the constructor checks at once and runs the callback only while online.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.utils.NetUtils;
import com.sina.sinaraider.R;

public class NetworkChecker {

    Activity activity;

    protected Activity getActivity() {
        return activity;
    }

    private Runnable callback;

    public NetworkChecker(Activity activity) {
        this(activity, null);
    }

    public NetworkChecker(Activity activity, Runnable callback) {
        this.activity = activity;
        this.callback = callback;

        // The check is skipped when there is no callback, no activity, or the activity is
        // finishing.
        if ((callback != null) && (activity != null) && !activity.isFinishing()) {
            if (!checkNetworkAvailable()) {
                callback.run();
            }
        }
    }
    
    /*
     * 检测网络状态，无网络时显示提示
     */
    protected boolean checkNetworkAvailable() {
        // The method returns true when offline, after posting the error notice, and false when
        // online; the constructor runs the callback only when it gets false.
        boolean isOnline = NetUtils.checkNetworkState(getActivity());

        if (!isOnline) {
            showNetworkUnavailable();
        }

        return !isOnline;
    }

    public void showNetworkUnavailable() {
        RunningEnvironment.getInstance().runOnUiThread(new NetworkErrorNotifier(this));
    }

    public void onConnectionChanged(ConnectionType type) {
        // -1 marks an unhandled type: any type other than WIFI or MOBILE keeps it, and the resId >
        // 0 test then posts nothing.
        int resId = -1;
        
        if (ConnectionType.WIFI == type) {
            resId = R.string.device_network_wifi_available;
        } else if (ConnectionType.MOBILE == type) {
             resId = R.string.device_network_mobile_available;
         }
        
        if (resId > 0) {
            RunningEnvironment.getInstance().runOnUiThread(new ConnectionNotifier(this, resId));
        }
      
    }

}
