/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.connection;

/**
 * The kind of network the device is connected through.
 */
public enum ConnectionType {
    WIFI,
    MOBILE,
    /** Connected through something else (ethernet, bluetooth, VPN, ...). */
    OTHER
}
