/*
 * Holds the user's guid, gtoken and deadline, an action code and a nickname for one edit of the
 * user's profile. The caller sets the fields it needs, and unset ones stay null.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 修改用户信息的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class EditUserInfoRequestModel extends RequestModel {
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 修改类型：0uid，1为头像图片路径 2为个性签名 */
    private Integer action;
    /** 昵称 */
    private String nickname;

    /**
     * Passes the server URL and path to RequestModel; no field is given a value here.
     */
    public EditUserInfoRequestModel(String serverUrl, String path) {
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

    public Integer getAction() {
        return action;
    }

    /**
     * Takes an int, so after this call action is never null; no check limits it to particular
     * codes.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Stored as given, with no trimming, length limit or empty check here.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
