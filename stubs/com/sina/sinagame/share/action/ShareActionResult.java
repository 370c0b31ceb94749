/* Stand-in for the maker's share SDK: what an authorize / share action reports, written from
 * the app's calls (platform type, context) plus the local account an authorization hands back. */
package com.sina.sinagame.share.action;

import android.content.Context;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;

public class ShareActionResult {
    private final Context context;
    private final PlatformType platformType;
    private final AccountItem account;

    public ShareActionResult(Context context, PlatformType platformType, AccountItem account) {
        this.context = context;
        this.platformType = platformType;
        this.account = account;
    }

    public Context getContext() {
        return context;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    /** The account an authorization produced; null for shares and errors. */
    public AccountItem getAccount() {
        return account;
    }
}
