/*
 * Carries a joined string of game ids, an action code and the user's guid, gtoken and deadline for
 * a follow or unfollow game request. The caller sets the fields, and unset ones stay null. One
 * instance can carry several game ids in the single mark string.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 关注/取消关注游戏的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AttendGameRequestModel extends RequestModel {
    /** 游戏id，多个以分隔符连接 */
    private String mark;
    /** 操作类型 */
    private Integer action;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;

    public AttendGameRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getMark() {
        return mark;
    }

    /**
     * The joined string is built by the caller; it is kept as given, without splitting,
     * deduplication or a separator check.
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    public Integer getAction() {
        return action;
    }

    /**
     * Primitive parameter: once set, action can't be cleared back to null on this object.
     */
    public void setAction(int action) {
        this.action = action;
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
