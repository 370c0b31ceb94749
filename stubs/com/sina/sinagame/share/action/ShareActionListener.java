/* Stand-in for the maker's share SDK: listener for authorize / share actions, written from the
 * app's calls. The action codes are the ones the app's listeners switch on. */
package com.sina.sinagame.share.action;

public interface ShareActionListener {
    int ACTION_AUTHORIZE = 1;
    int ACTION_FETCH_USER = 2;
    int ACTION_VERIFY = 3;
    int ACTION_SINA_AUTHORIZE = 4;
    int ACTION_CUSTOM_AUTHORIZE = 5;
    int ACTION_USER_INFO = 6;
    int ACTION_REAUTHORIZE = 7;
    int ACTION_SHARE = 8;

    void onComplete(ShareActionResult result, int action);

    void onError(ShareActionResult result, int action);
}
