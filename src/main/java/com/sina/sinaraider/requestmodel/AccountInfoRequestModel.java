/*
 * Holds the parameters of the account-info request: the login triple of guid, gtoken and deadline,
 * plus the type of data to return. The server URL and path go to RequestModel.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 账户信息请求：用户经验、用户信息、未读消息数、push开关
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AccountInfoRequestModel extends RequestModel {
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 返回数据的类型，0为全部 */
    private Integer type;

    public AccountInfoRequestModel(String serverUrl, String path) {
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

    public void setGtoken(String gtoken) {
        this.gtoken = gtoken;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public Integer getType() {
        return type;
    }

    /**
     * The setter takes a primitive int, so type can't be reset to null once set; until then
     * getType returns null and the parameter is left out.
     */
    public void setType(int type) {
        this.type = type;
    }
}
