/* Stand-in for the maker's video SDK: holds the application context, written from the app's calls. */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;

public class VDApplication {
    private static final VDApplication instance = new VDApplication();

    public static VDApplication getInstance() {
        return instance;
    }

    private volatile Context context;

    private VDApplication() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
