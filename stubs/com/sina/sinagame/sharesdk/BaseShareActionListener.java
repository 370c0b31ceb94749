/* Stand-in for the maker's third-party sign-in SDK: authorize listener base with one empty hook
 * per action outcome, written from the app's calls. Subclasses route onComplete / onError to the
 * hooks. */
package com.sina.sinagame.sharesdk;

import com.sina.sinagame.share.action.ShareActionResult;
import com.sina.sinagame.share.platforms.PlatformType;

public class BaseShareActionListener implements AuthorizeAdapter {

    public BaseShareActionListener() {
    }

    @Override
    public void onComplete(ShareActionResult result, int action) {
    }

    @Override
    public void onError(ShareActionResult result, int action) {
    }

    public void onAuthorizeSuccess(PlatformType type) {
    }

    public void onAuthorizeFailure(PlatformType type) {
    }

    public void onFetchUserSuccess(PlatformType type) {
    }

    public void onFetchUserFailure(PlatformType type) {
    }

    public void onVerifySuccess(PlatformType type) {
    }

    public void onVerifyFailure(PlatformType type) {
    }

    public void onSinaAuthorizeSuccess(PlatformType type) {
    }

    public void onSinaAuthorizeFailure(PlatformType type) {
    }

    public void onCustomAuthorizeSuccess(PlatformType type) {
    }

    public void onCustomAuthorizeFailure(PlatformType type) {
    }

    public void onReauthorizeSuccess(PlatformType type) {
    }

    public void onReauthorizeFailure(PlatformType type) {
    }

    public void onUserInfoSuccess(PlatformType type, String account) {
    }

    public void onUserInfoFailure(PlatformType type) {
    }
}
