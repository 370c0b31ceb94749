/*
 * Holds paging values (page, count, max_id), a keyword, a related game and a type code for search
 * requests. The caller fills the fields for the query, and unset ones stay null. Nothing here
 * checks the combination of fields against the chosen type.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 搜索请求：攻略、问题、游戏
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class SearchRequestModel extends RequestModel {
    /** 每页条数 */
    private Integer count;
    /** 搜索关键词 */
    private String keyword;
    /** 上一页最后一条的id */
    private String max_id;
    /** 页码 */
    private Integer page;
    /** 关联游戏 */
    private String relatedGame;
    /** 3:查总数，4：查内容 5：进行搜索 */
    private Integer type;

    /**
     * Passes the server URL and path to RequestModel; every field starts null.
     */
    public SearchRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Stored as given, without trimming; an empty keyword isn't rejected here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMax_id() {
        return max_id;
    }

    /**
     * Stored as given; null returns the cursor to unset, unlike the int-backed fields.
     */
    public void setMax_id(String max_id) {
        this.max_id = max_id;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Primitive parameter: after this call page is never null; zero or negative values are kept.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public String getRelatedGame() {
        return relatedGame;
    }

    public void setRelatedGame(String relatedGame) {
        this.relatedGame = relatedGame;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Any int is accepted, not just the codes listed on the field, and the field can't be reset to
     * null afterwards.
     */
    public void setType(int type) {
        this.type = type;
    }
}
