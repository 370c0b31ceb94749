/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

/**
 * A manager that drops its cached or stored data when the user asks to clear the cache
 * ({@link RunningEnvironment#requestToClear()}). Called off the UI thread; a manager that has
 * screens to tell posts that to the UI thread itself.
 */
public interface OnClearListener {

    void onClear();
}
