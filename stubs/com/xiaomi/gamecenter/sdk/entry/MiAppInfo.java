/* Stand-in for an outside game-centre sign-in SDK: app credentials, written from the app's calls. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;

    public MiAppInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The local sign-in needs no key. */
    public void setAppKey(String appKey) {
    }
}
