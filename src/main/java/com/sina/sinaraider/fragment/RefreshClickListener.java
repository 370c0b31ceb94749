/*
 * Handles the share panel's refresh action by reloading the browser's web view and then dismissing
 * the panel.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WebBrowserFragment browser;

    RefreshClickListener(WebBrowserFragment aBrowser) {
        browser = aBrowser;
    }

    @Override
    public void onClick(View v) {
        // When pageUrl is null or empty, or there is no web view, nothing happens and the panel
        // stays open.
        if (browser.pageUrl != null && !TextUtils.isEmpty(browser.pageUrl) && browser.webView != null) {
            browser.webView.reload();
            if (browser.oneKeyShare != null) {
                browser.oneKeyShare.dismiss();
            }
        }
    }
}
