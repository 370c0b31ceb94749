/*
 * Defines no fields of its own; the request is set only by the server URL and path.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 审核状态请求，无参数
 */
public class CheckStatusRequestModel extends RequestModel {
    public CheckStatusRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }
}
