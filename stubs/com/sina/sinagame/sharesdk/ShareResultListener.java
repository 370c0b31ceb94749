/* Stand-in for the maker's third-party sign-in / share SDK: turns share results into
 * success / failure calls, written from the app's calls. Usable as a OneKeyShareCallback or a
 * ShareCallback. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.onekey.OneKeyShareCallback;
import com.sina.sinagame.share.platforms.PlatformType;

public class ShareResultListener implements OneKeyShareCallback, ShareCallback {

    public ShareResultListener() {
    }

    @Override
    public void onResult(int code, String message, PlatformType platformType) {
        if (code == OneKeyShare.STATE_OK) {
            onShareSuccess(platformType);
        } else if (code == OneKeyShare.STATE_FAILED) {
            onShareFailure(platformType, message);
        }
    }

    public void onShareSuccess(PlatformType type) {
    }

    public void onShareFailure(PlatformType type, String message) {
    }
}
