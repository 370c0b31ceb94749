/* Stand-in for the maker's share SDK: result of a direct share (ShareManager.goToShare),
 * written from the app's calls. */
package com.sina.sinagame.share;

public interface IShareResult {
    int CODE_SUCCESS = 0;
    int CODE_FAILED = -1;

    void onResult(int code, String errMsg);
}
