/* Stand-in for the maker's share SDK: progress of a one-key share, written from the app's calls.
 * errCode is one of OneKeyShare.STATE_*. */
package com.sina.sinagame.share.onekey;

import com.sina.sinagame.share.platforms.PlatformType;

public interface OneKeyShareCallback {
    void onResult(int errCode, String errMsg, PlatformType platformType);
}
