/*
 * Receives package added, removed and replaced broadcasts and, through RunningEnvironment's
 * UI-thread runner, calls onInstallStateChanged on every registered InstallListener. Other actions
 * and a null intent are ignored.
 */
package com.sina.sinaraider.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.overlay.RunningEnvironment;

/**
 * 应用安装、替换、卸载的广播（AndroidManifest中注册，data scheme为package），
 * 在UI线程通知所有InstallListener刷新。
 */
public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Updating an app delivers removed, added and replaced broadcasts, so listeners can be
        // called several times for one install.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener list is read inside the posted task, so it reflects the
                    // registrations at delivery time rather than at broadcast time.
                    for (InstallListener listener : RunningEnvironment.getInstance()
                            .getUIListeners(InstallListener.class)) {
                        listener.onInstallStateChanged();
                    }
                }
            });
        }
    }
}
