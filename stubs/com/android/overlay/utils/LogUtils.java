/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.utils;

import android.util.Log;

import com.android.overlay.manager.LogManager;

/**
 * Debug logging that is written only while {@link LogManager} has debug logging on.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        if (LogManager.getInstance().isDebugEnabled()) {
            Log.d(tag == null ? "LogUtils" : tag, msg == null ? "null" : msg);
        }
    }
}
