/*
 * Carries a game id and the user's guid, gtoken and deadline for one request for a game's guide
 * summary. Unset fields stay null.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 游戏攻略汇总请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class RaiderMashUpRequestModel extends RequestModel {
    /** 游戏id */
    private String gameId;
    /** 用户guid */
    private String guid;
    /** 用户登录token */
    private String gtoken;
    /** token过期时间 */
    private String deadline;

    /**
     * Passes the server URL and path to RequestModel; every field starts null.
     */
    public RaiderMashUpRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Stored as given; nothing here checks the id format or emptiness.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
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
