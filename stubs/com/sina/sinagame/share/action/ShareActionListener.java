/* Stand-in for the maker's share SDK: listener for authorize / share actions, written from the
 * app's calls. The action codes are the two this stand-in reports (sign-in and share). */
package com.sina.sinagame.share.action;

public interface ShareActionListener {
    int ACTION_AUTHORIZE = 1;
    int ACTION_SHARE = 8;

    void onComplete(ShareActionResult result, int action);

    void onError(ShareActionResult result, int action);
}
