/* Stand-in for the maker's third-party sign-in / share SDK: result of one share sent by a
 * one-key share panel, written from the app's calls. code is one of OneKeyShare.STATE_*. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public interface ShareCallback {
    void onResult(int code, String message, PlatformType platformType);
}
