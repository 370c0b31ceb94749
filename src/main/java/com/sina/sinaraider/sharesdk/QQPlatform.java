/*
 * Binds the QQ friends platform to SharePlatform; the constructor only fixes the type, so all
 * behaviour is inherited.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

/**
 * QQ好友平台
 */
class QQPlatform extends SharePlatform {

    public QQPlatform(Activity activity, AuthorizeAdapter authorizeAdapter) {
        super(activity, PlatformType.QQ, authorizeAdapter);
    }
}
