/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service with no work of its own: while it runs, the process counts as having a
 * service, so the system keeps it (and its background work) alive longer. It asks to be started
 * again if the system kills it. Must be declared in the manifest.
 */
public class KeepAliveService extends Service {

    /** The intent that starts this service, for Context.startService. */
    public static Intent createIntent(Context context) {
        return new Intent(context, KeepAliveService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
