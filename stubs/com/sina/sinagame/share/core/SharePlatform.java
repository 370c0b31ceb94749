/* Stand-in for the maker's share SDK: one sign-in / share platform, written from the app's calls.
 * No outside service: authorize() makes a local account for the platform (stable ids derived from
 * the platform name), stores it in AccountManager and reports it to the AuthorizeAdapter;
 * share() reports success. */
package com.sina.sinagame.share.core;

import android.app.Activity;

import com.sina.sinagame.share.IShareResult;
import com.sina.sinagame.share.action.ShareActionListener;
import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeAdapter;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;

import java.util.Date;
import java.util.Locale;

public class SharePlatform {
    protected static final long AUTHORIZATION_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    protected final Activity activity;
    protected final PlatformType platformType;
    protected final AuthorizeAdapter authorizeAdapter;

    public SharePlatform(Activity activity, PlatformType platformType, AuthorizeAdapter authorizeAdapter) {
        this.activity = activity;
        this.platformType = platformType;
        this.authorizeAdapter = authorizeAdapter;
    }

    public void authorize() {
        AccountItem item = createLocalAccount();
        AccountManager.getInstance().addAccount(item);
        if (authorizeAdapter != null) {
            authorizeAdapter.onComplete(new ShareActionResult(activity, platformType, item),
                    ShareActionListener.ACTION_AUTHORIZE);
        }
    }

    /** The local account of this platform: the same ids every time. */
    protected AccountItem createLocalAccount() {
        String key = platformType.name().toLowerCase(Locale.ROOT);
        Date now = new Date();
        return new AccountItem("local_" + key, platformType.name() + " user", null, null,
                platformType.name(), "union_" + key, "token_" + key, null, 0, now,
                new Date(now.getTime() + AUTHORIZATION_LIFETIME_MS));
    }

    public void share(ShareParams params, IShareResult result) {
        if (result != null) {
            result.onResult(IShareResult.CODE_SUCCESS, null);
        }
    }
}
