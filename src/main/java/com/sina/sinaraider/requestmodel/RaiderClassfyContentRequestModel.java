/*
 * Carries page size, page number and a category id for one page of guides in one category.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 攻略分类下的攻略列表请求，分页
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class RaiderClassfyContentRequestModel extends RequestModel {
    /** 每页条数 */
    private Integer count;
    /** 页码 */
    private Integer page;
    /** 分类id */
    private String classId;

    public RaiderClassfyContentRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Takes an int, so count is boxed and can't go back to null after this call.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public Integer getPage() {
        return page;
    }

    /**
     * Zero or negative pages are stored unchanged; no bound is checked here.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Stored as given; null leaves the category unset.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }
}
