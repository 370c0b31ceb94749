/*
 * Forwards share-panel platform taps to WebBrowserFragment.logShareClick for analytics. The
 * adapter's other callbacks are left as they are.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.ShareListenerAdapter;

class WebBrowserShareCallback extends ShareListenerAdapter {
    final WebBrowserFragment browser;

    WebBrowserShareCallback(WebBrowserFragment aBrowser) {
        browser = aBrowser;
    }

        @Override
        public void onPlatformClick(PlatformType platformType) {
            browser.logShareClick(platformType);
        }
}
