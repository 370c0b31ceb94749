/*
 * A singleton, registered with RunningEnvironment when the class loads, that tracks whether
 * network image fetching is forbidden and hands out a ForbiddenGuardFetcher bound to itself.
 * Connection changes are ignored until onInitialized has set initialized. After that, each change
 * sets forbidden from AppHelper.isWifiAllowed.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.OnConnectionChangedListener;
import com.android.overlay.OnInitializedListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.sina.sinaraider.helper.AppHelper;

import java.io.Serializable;

public class FrescoManager implements OnConnectionChangedListener, OnInitializedListener, Serializable {

    protected static FrescoManager instance = new FrescoManager();

    protected boolean initialized = false;

    static {
        // Registers the eagerly created instance, so the instance exists before any callback can
        // reach it.
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static FrescoManager getInstance() {
        return instance;
    }

    public NetworkFetcher getConfigNetworkFetcher() {
        ForbiddenGuardFetcher forbiddenGuardFetcher = new ForbiddenGuardFetcher(this);
        return forbiddenGuardFetcher;
    }

    /**
     * Starts false and is only recomputed by connection changes that arrive after initialization.
     */
    boolean forbidden = false;

    @Override
    public void onConnectionChanged(ConnectionType connectionType) {

        // A change that arrives before initialization leaves forbidden at its current value.
        if (!initialized) {
            return;
        }

        if (AppHelper.isWifiAllowed(RunningEnvironment.getInstance().getApplicationContext())) {
            forbidden = false;
        } else {
            forbidden = true;
        }

    }

    @Override
    public void onConnectionClosed() {

    }

    @Override
    public void onInitialized() {
        initialized = true;

    }
}
