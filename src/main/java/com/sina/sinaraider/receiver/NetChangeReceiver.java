/*
 * Forwards connectivity-change broadcasts to ConnectionManager, which rereads the network state;
 * missing intents and other actions are ignored.
 */
package com.sina.sinaraider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.overlay.manager.ConnectionManager;

/**
 * 网络连接变化的广播，由MyApplication注册。
 * 交给ConnectionManager重新读取网络状态，状态真的变化时它再通知各个监听者。
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // No state is kept here; each broadcast triggers a fresh check in ConnectionManager.
        ConnectionManager.getInstance().onConnectivityChanged(context);
    }
}
