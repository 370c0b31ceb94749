/* Stand-in for an outside analytics SDK (configuration): keeps the channel, sends nothing.
 * Written from the app's calls. */
package com.umeng.analytics;

public class AnalyticsConfig {
    private static volatile String channel;

    private AnalyticsConfig() {
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getChannel() {
        return channel;
    }
}
