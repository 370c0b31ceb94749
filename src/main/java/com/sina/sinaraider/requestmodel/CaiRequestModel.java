/*
 * Holds a guide id, an operation type and the user's guid, gtoken and deadline for one "not
 * useful" vote on a guide. The caller sets the fields it needs; the rest stay null.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 攻略“没用”（踩）的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class CaiRequestModel extends RequestModel {
    /** 攻略id */
    private String newsid;
    /** 操作类型 */
    private Integer type;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;

    /**
     * Hands the server URL and path to RequestModel; all fields start null.
     */
    public CaiRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getNewsid() {
        return newsid;
    }

    /**
     * Stored as given; null or empty ids are not rejected here.
     */
    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Primitive int parameter, so after this call type is never null on this instance.
     */
    public void setType(int type) {
        this.type = type;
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
