/*
 * Carries a single game id for a game detail request.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 游戏详情请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class GameDetailRequestModel extends RequestModel {
    /** 游戏id */
    private String gameId;

    public GameDetailRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Stored as given; a null id leaves the field unset.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
