/*
 * Carries page, count and an optional game id for one page of the recommended Q&A list.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 问答推荐列表请求，分页
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class QAListRecommendRequestModel extends RequestModel {
    /** 页码 */
    private Integer page;
    /** 每页条数 */
    private Integer count;

    public QAListRecommendRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Any int is stored, including 0 or negative; afterwards page can't be null.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Same rule: a count of 0 is a value, not unset.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /** 游戏id：只要这个游戏的问题（游戏的问答列表），不设置时为全部游戏的推荐 */
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    /**
     * Since the field is a String, setGameId(null) returns the request to the all-games case.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
