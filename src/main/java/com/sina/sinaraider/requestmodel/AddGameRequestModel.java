/*
 * Carries one game name, for a request whose server URL and path are fixed when the object is
 * built.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.request.model.RequestModel;

/**
 * 请小编添加游戏的请求
 * 属性即请求参数，未设置（null）的参数不发送。
 */
public class AddGameRequestModel extends RequestModel {
    /** 游戏名称 */
    private String name;

    /**
     * Hands the server URL and path to RequestModel unchanged; name stays null until setName is
     * called.
     */
    public AddGameRequestModel(String serverUrl, String path) {
        super(serverUrl, path);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
