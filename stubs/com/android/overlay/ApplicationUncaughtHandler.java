/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

import android.content.Context;
import android.util.Log;

/**
 * Default handler for exceptions no code caught: it logs the exception with the thread and the
 * application's package, then hands it on to the handler that was the default before the first
 * ApplicationUncaughtHandler was installed (so the process still ends as it normally would).
 * Screens install a new one each time they are created; the chain does not grow, because a
 * previous ApplicationUncaughtHandler is skipped over, and only the application context is kept.
 */
public class ApplicationUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UncaughtException";

    private final String packageName;

    private final Thread.UncaughtExceptionHandler previous;

    public ApplicationUncaughtHandler(Context context) {
        String name = null;
        if (context != null) {
            try {
                name = context.getPackageName();
            } catch (RuntimeException e) {
                name = null;
            }
        }
        this.packageName = name;

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ApplicationUncaughtHandler) {
            current = ((ApplicationUncaughtHandler) current).previous;
        }
        this.previous = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            Log.e(TAG, "uncaught exception in thread \"" + (thread == null ? "?" : thread.getName())
                    + "\" of " + packageName, ex);
        } catch (Throwable ignored) {
            // Logging must not hide the original exception.
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        } else if (thread != null) {
            ThreadGroup group = thread.getThreadGroup();
            if (group != null) {
                group.uncaughtException(thread, ex);
            }
        }
    }
}
