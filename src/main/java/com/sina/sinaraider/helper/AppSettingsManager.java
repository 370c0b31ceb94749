/*
 * Sets up shared app settings once at startup. Callers get one lazily created instance and then
 * call initialize. On the first launch, initialize stores a wifiSetting preference. On every call
 * it then switches network downloads on or off, for both the image loader and the engine's
 * parallel request queue, based on AppHelper.isWifiAllowed.
 */
package com.sina.sinaraider.helper;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.engine.base.manager.EngineManager;
import com.sina.sinaraider.constant.AppConstants;

public class AppSettingsManager {
    private static AppSettingsManager instance;


    /**
     * Synchronized so two threads calling at the same moment cannot each create their own
     * instance.
     */
    public static synchronized AppSettingsManager getInstance() {
        if (instance == null) {
            instance = new AppSettingsManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        // The wifiSetting flag is written to true only on the very first launch; later launches
        // keep whatever value is already stored.
        if (isFirstRun(context)) {
            PreferenceUtil.saveBoolean(context, "wifiSetting", "wifiSetting", true);
        }

        // Runs on every initialize call, so calling initialize again re-applies the download
        // policy with the current answer from AppHelper.
        applyImageNetworkPolicy(context);
    }

    /**
     * Reads the first-launch flag (default false) through the application context from
     * RunningEnvironment; the context argument is not used. When the flag is unset it is stored as
     * true and true is returned, so only the first call against a fresh preference store returns
     * true. Any exception is swallowed and reported as false.
     */
    private boolean isFirstRun(Context context) {
        try {
            boolean firstRun = PreferenceUtil.getBoolean(RunningEnvironment.getInstance().getApplicationContext(), AppConstants.FIRST_LAUNCH_PREFERENCE_NAME, AppConstants.FIRST_LAUNCH_KEY, false);
            if (!firstRun) {
                PreferenceUtil.saveBoolean(RunningEnvironment.getInstance().getApplicationContext(), AppConstants.FIRST_LAUNCH_PREFERENCE_NAME, AppConstants.FIRST_LAUNCH_KEY, true);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    private void applyImageNetworkPolicy(Context context) {
        // Both downloaders always get the same deny flag: false when allowed, true otherwise.
        if (AppHelper.isWifiAllowed(context)) {
            ImageLoader.getInstance().denyNetworkDownloads(false);
            EngineManager.getInstance().getParallelQueue().setNetworkDenied(false);
        } else {
            ImageLoader.getInstance().denyNetworkDownloads(true);
            EngineManager.getInstance().getParallelQueue().setNetworkDenied(true);
        }
    }
}
