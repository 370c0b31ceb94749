/*
 * Holds the user's guid, gtoken and deadline with page and count for one page of a per-user list.
 * The caller sets the fields for the page it wants, and unset ones stay null.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 当前用户的列表（我的问题、我的回答、关注的问题、收藏的回答、我的消息）的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class MyListRequestModel extends RequestModel {
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 页码，从1开始 */
    private Integer page;
    /** 每页条数 */
    private Integer count;

    /**
     * Hands the server URL and path to RequestModel; every field starts null.
     */
    public MyListRequestModel(String serverUrl, String path) {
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

    public Integer getPage() {
        return page;
    }

    /**
     * The setter doesn't enforce a lower bound: 0 or a negative page is stored as is, and the
     * field can't be reset to null afterwards.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Same boxing rule as setPage; a count of zero is kept as a value.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
