/*
 * Bundles the id and type of the commented item, paging values (page, count, max_id) and the
 * user's guid, gtoken and deadline for one page of comments. The caller sets the fields for the
 * page it wants and leaves the rest null. Page and max_id are stored independently, and nothing
 * here keeps them in step.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 评论列表请求，分页
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class CommentListRequestModel extends RequestModel {
    /** 被评论的攻略或回答id */
    private String newsid;
    /** 被评论内容的类型 */
    private Integer newstype;
    /** 页码 */
    private Integer page;
    /** 每页条数 */
    private Integer count;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 上一页最后一条评论的id */
    private String max_id;

    /**
     * Passes the server URL and path to RequestModel; every field starts null.
     */
    public CommentListRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public Integer getNewstype() {
        return newstype;
    }

    /**
     * Primitive parameter: once called, newstype is boxed and can't return to null.
     */
    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Stores any int, including zero or negative, and from then on page is never null.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Same boxing rule as setPage; zero is kept as a value, not treated as unset.
     */
    public void setCount(int count) {
        this.count = count;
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

    public String getMax_id() {
        return max_id;
    }

    /**
     * Stores the cursor as given; passing null puts it back in the unset state.
     */
    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }
}
