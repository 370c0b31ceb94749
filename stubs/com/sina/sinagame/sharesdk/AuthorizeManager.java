/* Stand-in for the maker's third-party sign-in SDK, written from the app's calls. No outside
 * service: authorize() asks PlatformManager for the platform, which makes a local account for it
 * and reports it to the adapter the caller passes (ShareActionResult.getAccount()). */
package com.sina.sinagame.sharesdk;

import android.app.Activity;

import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.core.SharePlatform;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;

public class AuthorizeManager {
    protected static AuthorizeManager instance = new AuthorizeManager();

    public static AuthorizeManager getInstance() {
        return instance;
    }

    protected AuthorizeAdapter authorizeAdapter;

    public AuthorizeManager() {
    }

    /** The adapter used when none is given (a no-op listener by default). */
    public AuthorizeAdapter getAuthorizeAdapter() {
        if (authorizeAdapter == null) {
            authorizeAdapter = new BaseShareActionListener();
        }
        return authorizeAdapter;
    }

    /** The adapter a login flow reports to. */
    public AuthorizeAdapter getLoginAdapter() {
        return getAuthorizeAdapter();
    }

    /** True when any platform holds an unexpired account. */
    public boolean isAuthorized() {
        for (AccountItem item : AccountManager.getInstance().getAccountItems()) {
            if (!item.isExpired() && item.getProtocol() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isAuthorized(Activity activity, PlatformType type) {
        return type != null && AccountManager.getInstance().getPlatformAccountItem(type.name()) != null;
    }

    /** Signs in to the platform; the local account comes back through adapter (the login adapter when null). */
    public void authorize(Activity activity, PlatformType type, AuthorizeAdapter adapter) {
        AuthorizeAdapter target = adapter != null ? adapter : getLoginAdapter();
        SharePlatform platform = PlatformManager.getInstance().getPlatform(activity, type, target);
        if (platform == null) {
            target.onError(new ShareActionResult(activity, type, null), ShareActionListener.ACTION_AUTHORIZE);
            return;
        }
        platform.authorize();
    }
}
