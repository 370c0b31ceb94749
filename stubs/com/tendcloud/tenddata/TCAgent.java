/* Stand-in for an outside analytics SDK (event agent): events are no-ops; getDeviceId gives a
 * stable local id (a random id kept in the app's SharedPreferences). Written from the app's
 * calls. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.UUID;

/**
 * Init arguments and the crash-report switch are ignored here, unlike TalkingData's TCAgent, which
 * registers the app under its app id and channel and can report uncaught exceptions.
 */
public class TCAgent {
    private static final String PREFS = "analytics_standin";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String deviceId;

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> properties) {
    }

    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        if (context == null) {
            return UUID.nameUUIDFromBytes("local-device".getBytes()).toString();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        deviceId = id;
        return id;
    }
}
