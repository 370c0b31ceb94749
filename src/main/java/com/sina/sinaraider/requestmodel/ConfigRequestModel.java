/*
 * Carries one String action value for a config request.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 配置请求
 */
public class ConfigRequestModel extends RequestModel {
    /**
     * A String, unlike the int-backed action fields elsewhere, so setAction(null) clears it again.
     */
    private String action;

    public ConfigRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
