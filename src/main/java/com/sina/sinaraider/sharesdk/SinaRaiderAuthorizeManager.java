/*
 * Puts the app's own authorize manager into RunningEnvironment in place of the base one. It
 * supplies a ShareAuthorizeListener as the login adapter, while the authorize adapter and both
 * isAuthorized checks return the base class result unchanged.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;
import com.sina.sinagame.sharesdk.AuthorizeManager;

class SinaRaiderAuthorizeManager extends AuthorizeManager {
    static {
        // Runs when this class is initialized: the base instance is unregistered first so it does
        // not stay registered next to the subclass instance.
        RunningEnvironment.getInstance().removeManager(instance);

        instance = new SinaRaiderAuthorizeManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public SinaRaiderAuthorizeManager() {
    }

    @Override
    public AuthorizeAdapter getAuthorizeAdapter() {
        return super.getAuthorizeAdapter();
    }

    @Override
    public AuthorizeAdapter getLoginAdapter() {
        // Each call builds a new listener; no login adapter is cached.
        return new ShareAuthorizeListener();
    }

    /**
     * 是否授权
     */
    @Override
    public boolean isAuthorized(){
        boolean bl = super.isAuthorized();
        return bl;
    }

    @Override
    public boolean isAuthorized(Activity activity, PlatformType type) {
        boolean bl = super.isAuthorized(activity,type);
        return bl;
    }
}
