/* Stand-in for the maker's third-party sign-in SDK: platform session events, written from the
 * app's calls. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public interface PlatformCallback {
    void onLogout(PlatformType type);
}
