/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.android.overlay.RunningEnvironment;

/**
 * Decides whether debug logs ({@link com.android.overlay.utils.LogUtils}) are written: always for
 * a debuggable build of the application, and for any build once
 * {@link #manualDebugEnable()} has been called (the flag lasts as long as the process).
 */
public class LogManager {

    private static final LogManager instance = new LogManager();

    private volatile boolean manualDebug = false;

    public static LogManager getInstance() {
        return instance;
    }

    protected LogManager() {
    }

    /** Turns debug logging on for the rest of the process. */
    public void manualDebugEnable() {
        manualDebug = true;
    }

    public boolean isDebugEnabled() {
        if (manualDebug) {
            return true;
        }
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
