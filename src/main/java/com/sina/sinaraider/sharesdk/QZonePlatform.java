/*
 * Binds the QQ Zone platform to SharePlatform; the constructor only fixes the type, so all
 * behaviour is inherited.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

/**
 * QQ空间平台
 */
class QZonePlatform extends SharePlatform {

    public QZonePlatform(Activity activity, AuthorizeAdapter authorizeAdapter) {
        super(activity, PlatformType.QZone, authorizeAdapter);
    }
}
