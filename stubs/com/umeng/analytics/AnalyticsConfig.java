/* Stand-in for an outside analytics SDK (configuration): takes the channel, keeps and sends
 * nothing. Written from the app's calls. */
package com.umeng.analytics;

public class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static void setChannel(String value) {
    }
}
