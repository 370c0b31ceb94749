/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

/**
 * A manager called periodically on the UI thread, every {@link RunningEnvironment#TIMER_INTERVAL}
 * milliseconds, from the end of start-up until the application terminates.
 */
public interface OnTimerListener {

    void onTimer();
}
