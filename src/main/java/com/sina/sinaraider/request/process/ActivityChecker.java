/*
 * Reads the class name of the top activity in the most recent running task, using the engine
 * context's ActivityManager, and compares it with a given name.
 */
package com.sina.sinaraider.request.process;

import android.app.ActivityManager;
import android.content.Context;

import com.sina.engine.base.manager.EngineManager;

public class ActivityChecker {
    public static boolean isCurrentActivity(String name) {
        return getTopActivityName().equals(name) ? true : false;
    }

    public static String getTopActivityName() {
        ActivityManager am = (ActivityManager) EngineManager.getInstance()
                .getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo rti;

        // Asks for at most one task, the most recent, and reads only its top activity.
        rti = am.getRunningTasks(1).get(0);
        return rti.topActivity.getClassName();
    }
}
