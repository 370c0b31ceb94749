/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

/**
 * A manager told on the UI thread that start-up is done: every {@link OnLoadListener#onLoad()}
 * has returned.
 */
public interface OnInitializedListener {

    void onInitialized();
}
