/*
 * Reports whether the device has a connected active network; isNetworkAvailable is the boolean
 * form of getConnectedNetworkInfo.
 */
package com.sina.sinaraider.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 有已连接的网络时为true；context为空或没有连接服务时算作没有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        return getConnectedNetworkInfo(context) != null;
    }

    /**
     * 当前已连接的网络；context为空、没有连接服务、没有活动网络或未连接时为null
     */
    public static NetworkInfo getConnectedNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but still connecting or disconnected counts as no network, so
        // callers only ever receive a connected NetworkInfo.
        return info != null && info.isConnected() ? info : null;
    }
}
