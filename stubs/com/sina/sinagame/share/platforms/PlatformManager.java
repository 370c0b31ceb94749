/* Stand-in for the maker's share SDK: registry of the available platforms, written from the
 * app's calls. onloadPlatformInfos() registers every PlatformType; getPlatform() hands out a
 * SharePlatform for a registered type (subclasses may swap in their own). */
package com.sina.sinagame.share.platforms;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlatformManager {
    protected static PlatformManager instance = new PlatformManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    protected final List<PlatformType> platforms = new ArrayList<PlatformType>();
    protected boolean loaded;

    public PlatformManager() {
    }

    public synchronized void onloadPlatformInfos() {
        platforms.clear();
        for (PlatformType type : PlatformType.values()) {
            platforms.add(type);
        }
        loaded = true;
    }

    public synchronized List<PlatformType> getPlatformTypes() {
        if (!loaded) {
            onloadPlatformInfos();
        }
        return new ArrayList<PlatformType>(platforms);
    }

    /** A platform for a registered type, or null. */
    public SharePlatform getPlatform(Activity activity, PlatformType platformType, AuthorizeAdapter authorizeAdapter) {
        if (platformType == null || !getPlatformTypes().contains(platformType)) {
            return null;
        }
        return new SharePlatform(activity, platformType, authorizeAdapter);
    }
}
