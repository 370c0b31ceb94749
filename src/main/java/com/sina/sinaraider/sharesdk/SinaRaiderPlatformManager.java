/*
 * Puts a platform manager into RunningEnvironment that builds the app's own share platform classes
 * for Sina Weibo, QQ, QZone, Wechat and MobileCom, and leaves every other platform type to the
 * base class.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;

class SinaRaiderPlatformManager extends PlatformManager {
    static {
        // As with the authorize manager, the base instance is removed before the subclass instance
        // is stored in the inherited field and registered.
        RunningEnvironment.getInstance().removeManager(instance);

        instance = new SinaRaiderPlatformManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public SinaRaiderPlatformManager() {
    }

    @Override
    public SharePlatform getPlatform(Activity activity, PlatformType platformType, AuthorizeAdapter authorizeAdapter) {
        // The base lookup runs for every type, but its result is returned only when the type
        // matches none of the five branches; for example, QQ yields a new QQPlatform built with
        // the given activity and adapter.
        SharePlatform platform = super.getPlatform(activity, platformType, authorizeAdapter);
        if (PlatformType.SinaWeibo.equals(platformType)) {
            platform = new SinaWeiboPlatform(activity, authorizeAdapter);
        } else if (PlatformType.QQ.equals(platformType)) {
            platform = new QQPlatform(activity, authorizeAdapter);
        } else if (PlatformType.QZone.equals(platformType)) {
            platform = new QZonePlatform(activity, authorizeAdapter);
        } else if (PlatformType.Wechat.equals(platformType)) {
            platform = new WechatPlatform(activity, authorizeAdapter);
        } else if (PlatformType.MobileCom.equals(platformType)) {
            platform = new MobileComPlatform(activity, authorizeAdapter);
        }

        return platform;
    }
}
