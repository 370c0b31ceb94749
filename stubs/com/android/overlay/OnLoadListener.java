/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

/**
 * A manager that loads its saved state when the application starts. {@link #onLoad()} is called
 * once by {@link RunningEnvironment#onCreate(android.app.Application)} on a background thread.
 */
public interface OnLoadListener {

    void onLoad();
}
