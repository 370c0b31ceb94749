/* Stand-in for the maker's video SDK: takes the application context (and needs nothing from it),
 * written from the app's calls. */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;

public class VDApplication {
    private static final VDApplication instance = new VDApplication();

    public static VDApplication getInstance() {
        return instance;
    }

    private VDApplication() {
    }

    public void setContext(Context context) {
    }
}
