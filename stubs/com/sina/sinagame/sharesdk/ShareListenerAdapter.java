/* Stand-in for the maker's third-party sign-in / share SDK: empty adapter for share-panel and
 * platform events, written from the app's calls. A share panel calls onPlatformClick and then
 * onPlatformSelected when a share target is picked. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.platforms.PlatformType;

public class ShareListenerAdapter implements PlatformCallback {

    public ShareListenerAdapter() {
    }

    public void onPlatformClick(PlatformType platformType) {
    }

    public void onPlatformSelected(PlatformType platformType) {
    }

    @Override
    public void onLogout(PlatformType type) {
    }
}
