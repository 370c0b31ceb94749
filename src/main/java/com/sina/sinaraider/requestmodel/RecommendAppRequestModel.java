/*
 * Carries one joined string of package names for a request about the games found on the device.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 扫描到的本机游戏的推荐请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class RecommendAppRequestModel extends RequestModel {
    /** 本机游戏包名，多个以分隔符连接 */
    private String mark;

    public RecommendAppRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getMark() {
        return mark;
    }

    /**
     * The caller joins the package names; the string is stored without splitting or checks.
     */
    public void setMark(String mark) {
        this.mark = mark;
    }
}
