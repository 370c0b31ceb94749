/*
 * Bundles an id, the user's guid, gtoken and deadline, and paging values (page, count, max_id) for
 * loading a question, its answers or one answer. The caller sets what the screen needs and leaves
 * the rest null. Page and max_id are independent fields, and nothing here keeps them consistent.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 问题详情、回答列表、回答详情的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AnswerViewerRequestModel extends RequestModel {
    /** 问题或回答的id */
    private String absId;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 页码 */
    private Integer page;
    /** 每页条数 */
    private Integer count;
    /** 上一页最后一条的id */
    private String max_id;

    /**
     * Passes the server URL and path to RequestModel; every field starts null.
     */
    public AnswerViewerRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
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
     * Primitive int parameter: once called, page is boxed and can't be reset to null on this
     * instance; zero or negative values are stored unchanged.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Same boxing rule as setPage; a count of zero is stored as is, not treated as unset.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getMax_id() {
        return max_id;
    }

    /**
     * Stores the cursor as given; passing null returns the field to its unset state.
     */
    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
}
