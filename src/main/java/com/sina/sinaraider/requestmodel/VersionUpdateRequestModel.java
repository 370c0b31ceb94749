/*
 * Holds the version code sent with a version-update check; the server URL and path go straight to
 * the RequestModel constructor.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 版本更新检查请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class VersionUpdateRequestModel extends RequestModel {
    /** 当前版本号 */
    private Integer versionCode;

    public VersionUpdateRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * Takes an int, so after any call the boxed field is never null again.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
