/*
 * Carries a joined string of game ids with the user's guid, gtoken and deadline, so followed games
 * kept on the device can be sent in one request. Unset fields stay null.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 同步本地关注游戏到服务器的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class MarkRequestModel extends RequestModel {
    /** 游戏id，多个以分隔符连接 */
    private String mark;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;

    public MarkRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getMark() {
        return mark;
    }

    /**
     * The caller builds the joined string; it is kept without splitting or a check of the ids.
     */
    public void setMark(String mark) {
        this.mark = mark;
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
