/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

/**
 * Marker for listener interfaces that managers (objects registered with
 * {@link RunningEnvironment#addManager(Object)}) implement.
 */
public interface BaseManagerInterface {
}
