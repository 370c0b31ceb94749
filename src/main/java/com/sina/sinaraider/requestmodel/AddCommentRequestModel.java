/*
 * Carries the parameters for posting a comment: the target id and type, the user's guid, gtoken
 * and deadline for authentication, and the comment text. Each field is null until its setter runs,
 * and the server URL and path go to RequestModel.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 发表评论请求（POST）
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AddCommentRequestModel extends RequestModel {
    /** 被评论的攻略或回答id */
    private String newsid;
    /** 被评论内容的类型 */
    private Integer newstype;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 评论内容 */
    private String content;

    public AddCommentRequestModel(String serverUrl, String path) {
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
     * Boxing the int means newstype becomes non-null after any call, including one with 0, so it
     * is sent from then on and can't be cleared.
     */
    public void setNewstype(int newstype) {
        this.newstype = newstype;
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

    public String getContent() {
        return content;
    }

    /**
     * The text is stored as given, with no trimming or length check here.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
