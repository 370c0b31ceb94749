/*
 * Defines no fields; the server URL and path alone set the request.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 无参数的请求
 */
public class NoParameRequestModel extends RequestModel {
    public NoParameRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }
}
