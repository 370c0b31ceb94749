/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

import com.android.overlay.connection.ConnectionType;

/**
 * Told on the UI thread when the device goes on line or changes network type
 * ({@link #onConnectionChanged(ConnectionType)}) and when it goes off line
 * ({@link #onConnectionClosed()}). Both managers and UI listeners of this type are called.
 */
public interface OnConnectionChangedListener {

    void onConnectionChanged(ConnectionType type);

    void onConnectionClosed();
}
