/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.connection;

/**
 * Told on the UI thread when the device comes on line after having been off line.
 */
public interface OnConnectedListener {

    void onConnected(ConnectionType type);
}
