/*
 * Binds the Sina Weibo platform to SharePlatform; the constructor only fixes the type, so all
 * behaviour is inherited.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

/**
 * 新浪微博平台
 */
class SinaWeiboPlatform extends SharePlatform {

    public SinaWeiboPlatform(Activity activity, AuthorizeAdapter authorizeAdapter) {
        super(activity, PlatformType.SinaWeibo, authorizeAdapter);
    }
}
