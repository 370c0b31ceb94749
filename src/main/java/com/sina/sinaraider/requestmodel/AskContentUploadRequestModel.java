/*
 * Collects the user's guid, gtoken and deadline, an action code, a question id, a game id and
 * name, and the question text for a question or question-image upload. The caller fills the fields
 * it needs; unfilled ones stay null. Nothing here checks that gameId and gameName describe the
 * same game.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 提问及问题图片上传的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AskContentUploadRequestModel extends RequestModel {
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;
    /** 操作类型 */
    private Integer action;
    /** 问题id */
    private String absId;
    /** 游戏id */
    private String gameId;
    /** 游戏名称 */
    private String gameName;
    /** 问题内容 */
    private String content;

    /**
     * Hands the server URL and path to RequestModel; no default values are set.
     */
    public AskContentUploadRequestModel(String serverUrl, String path) {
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

    /**
     * Returns null until setAction has run; check before unboxing.
     */
    public Integer getAction() {
        return action;
    }

    /**
     * Takes an int, so after this call action is always a boxed value and can't return to null.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public String getAbsId() {
        return absId;
    }

    public void setAbsId(String absId) {
        this.absId = absId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Set independently of gameName; either may be set without the other.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Stores the question text as given, without trimming or a length check.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
