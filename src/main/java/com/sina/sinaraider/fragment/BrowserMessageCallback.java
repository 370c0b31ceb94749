/*
 * Dispatches UPDATE_BUTTONS messages from WebBrowserFragment's handler to updateNavButtons, so the
 * buttons are refreshed from the message queue; other message codes are ignored.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

class BrowserMessageCallback implements Handler.Callback {
    static final int UPDATE_BUTTONS = 100100;
    final WebBrowserFragment browser;

    BrowserMessageCallback(WebBrowserFragment aBrowser) {
        browser = aBrowser;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_BUTTONS:
                browser.updateNavButtons();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
