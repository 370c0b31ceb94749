/*
 * Stand-in for the framework the app sits on (com.android.overlay), whose code can not be had.
 * Written from the app's own calls; only what the app uses is here.
 */
package com.android.overlay.manager;

import android.content.Context;

import com.android.overlay.OnConnectionChangedListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the device's network state and tells the registered listeners when it changes.
 * <p>
 * The state is read from the system when the environment starts ({@link #initialize(Context)})
 * and again each time {@link #onConnectivityChanged(Context)} is called, which the application's
 * connectivity broadcast receiver does. Only real changes are passed on, so being told twice of the
 * same state does nothing:
 * <ul>
 * <li>off line -> on line: {@link OnConnectionChangedListener#onConnectionChanged(ConnectionType)}
 * then {@link OnConnectedListener#onConnected(ConnectionType)}, then the tasks waiting in
 * {@link #executeWhenConnected(Runnable)} run;</li>
 * <li>on line through another network type: {@code onConnectionChanged(type)};</li>
 * <li>on line -> off line: {@link OnConnectionChangedListener#onConnectionClosed()}.</li>
 * </ul>
 * Listeners are the registered managers and UI listeners of each type, called on the UI thread.
 */
public class ConnectionManager {

    private static final String TAG = "ConnectionManager";

    private static final ConnectionManager instance = new ConnectionManager();

    private final Object lock = new Object();

    /** Whether the state below has been read at least once. */
    private boolean known = false;

    /** The current network type, null while off line. */
    private ConnectionType current = null;

    /** Tasks waiting for the device to come on line, in the order they were given. */
    private final List<Runnable> pending = new ArrayList<Runnable>();

    public static ConnectionManager getInstance() {
        return instance;
    }

    protected ConnectionManager() {
    }

    /**
     * Reads the current state without telling anyone: that is the starting point the later
     * changes are measured from. Called by {@link RunningEnvironment#onCreate}.
     */
    public void initialize(Context context) {
        ConnectionType type = NetUtils.getConnectionType(context);
        final List<Runnable> toRun = new ArrayList<Runnable>();
        synchronized (lock) {
            current = type;
            known = true;
            if (type != null) {
                toRun.addAll(pending);
                pending.clear();
            }
        }
        if (!toRun.isEmpty()) {
            RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (Runnable task : toRun) {
                        task.run();
                    }
                }
            });
        }
    }

    /**
     * Runs the task at once, on the calling thread, when the device is on line; otherwise keeps it
     * and runs it on the UI thread when the device next comes on line.
     */
    public void executeWhenConnected(Runnable task) {
        if (task == null) {
            return;
        }
        boolean now;
        synchronized (lock) {
            if (!known) {
                refreshQuietly();
            }
            now = current != null;
            if (!now) {
                pending.add(task);
            }
        }
        if (now) {
            task.run();
        }
    }

    /**
     * Re-reads the network state and passes a change on to the listeners. The application's
     * connectivity receiver calls this for each CONNECTIVITY_ACTION broadcast.
     */
    public void onConnectivityChanged(Context context) {
        onConnectionTypeChanged(NetUtils.getConnectionType(context));
    }

    /**
     * Sets the network state to the given type (null: off line) and passes a change on to the
     * listeners.
     */
    public void onConnectionTypeChanged(ConnectionType type) {
        final ConnectionType previous;
        final boolean wasKnown;
        final List<Runnable> toRun = new ArrayList<Runnable>();
        synchronized (lock) {
            previous = current;
            wasKnown = known;
            current = type;
            known = true;
            if (type != null) {
                toRun.addAll(pending);
                pending.clear();
            }
        }
        if (wasKnown && previous == type) {
            return;
        }
        LogUtils.d(TAG, "connection " + previous + " -> " + type);

        final RunningEnvironment env = RunningEnvironment.getInstance();
        if (type == null) {
            env.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (OnConnectionChangedListener l : env.getManagers(OnConnectionChangedListener.class)) {
                        l.onConnectionClosed();
                    }
                    for (OnConnectionChangedListener l : env.getUIListeners(OnConnectionChangedListener.class)) {
                        l.onConnectionClosed();
                    }
                }
            });
            return;
        }

        final boolean cameOnline = previous == null;
        env.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (OnConnectionChangedListener l : env.getManagers(OnConnectionChangedListener.class)) {
                    l.onConnectionChanged(type);
                }
                for (OnConnectionChangedListener l : env.getUIListeners(OnConnectionChangedListener.class)) {
                    l.onConnectionChanged(type);
                }
                if (cameOnline) {
                    for (OnConnectedListener l : env.getManagers(OnConnectedListener.class)) {
                        l.onConnected(type);
                    }
                    for (OnConnectedListener l : env.getUIListeners(OnConnectedListener.class)) {
                        l.onConnected(type);
                    }
                }
                for (Runnable task : toRun) {
                    task.run();
                }
            }
        });
    }

    private void refreshQuietly() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context != null) {
            current = NetUtils.getConnectionType(context);
            known = true;
        } else {
            // Nothing to ask yet: assume on line, so work is not held back for ever.
            current = ConnectionType.OTHER;
        }
    }
}
