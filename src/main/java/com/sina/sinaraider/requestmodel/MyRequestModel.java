/*
 * Carries only the user's guid, gtoken and deadline, the three values the token check needs. Each
 * field stays null until its setter is called.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 检查当前用户gtoken是否有效的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class MyRequestModel extends RequestModel {
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;

    /**
     * Passes the server URL and path to RequestModel; no field is set here.
     */
    public MyRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGtoken() {
        return gtoken;
    }

    /**
     * Stored as a plain String; nothing here checks it against deadline.
     */
    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
