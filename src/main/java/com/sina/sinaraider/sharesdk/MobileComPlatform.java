/*
 * Binds the mobile-number login platform to SharePlatform, and the base class does everything
 * else.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

/**
 * 手机号（移动、联通）平台
 */
class MobileComPlatform extends SharePlatform {

    public MobileComPlatform(Activity activity, AuthorizeAdapter authorizeAdapter) {
        // PlatformType.MobileCom fixes which platform this instance represents.
        super(activity, PlatformType.MobileCom, authorizeAdapter);
    }
}
