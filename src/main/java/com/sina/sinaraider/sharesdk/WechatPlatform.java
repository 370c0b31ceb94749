/*
 * Binds the common SharePlatform behaviour to PlatformType.Wechat; the activity and authorize
 * adapter go straight to the parent.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

/**
 * 微信平台
 */
class WechatPlatform extends SharePlatform {

    public WechatPlatform(Activity activity, AuthorizeAdapter authorizeAdapter) {
        super(activity, PlatformType.Wechat, authorizeAdapter);
    }
}
