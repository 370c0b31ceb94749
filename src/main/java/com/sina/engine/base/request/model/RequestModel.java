/*
 * Base for request models: the URL is joined from a server base and a path, and the request
 * parameters are the subclass's bean properties as fastjson serializes them. Both getters carry
 * serialize = false, so neither the URL nor the parameter map becomes a parameter itself.
 */
package com.sina.engine.base.request.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求model的基类：服务器地址和路径，子类的bean属性即为请求参数
 */
public class RequestModel {
    private String serverUrl;
    private String path;

    public RequestModel(String serverUrl, String path) {
        this.serverUrl = serverUrl;
        this.path = path;
    }

    /**
     * 完整的请求地址
     */
    @JSONField(serialize = false)
    public String getRequestUrl() {
        String base = serverUrl == null ? "" : serverUrl;
        String p = path == null ? "" : path;
        if (base.endsWith("/") && p.startsWith("/")) {
            return base + p.substring(1);
        }
        if (!base.isEmpty() && !p.isEmpty() && !base.endsWith("/") && !p.startsWith("/")) {
            return base + "/" + p;
        }
        return base + p;
    }

    /**
     * 请求参数，按名字排序，空值不发送
     */
    @JSONField(serialize = false)
    public Map<String, String> getParams() {
        // TreeMap sorts by name, so the query and multipart fields come out in a stable order; a
        // new map is returned on each call.
        Map<String, String> params = new TreeMap<String, String>();
        // Nested values are sent as JSON text, so a list property [1,2] becomes the string
        // "[1,2]".
        JSONObject object = (JSONObject) JSON.toJSON(this);
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (entry.getValue() != null) {
                Object value = entry.getValue();
                params.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        return params;
    }
}
