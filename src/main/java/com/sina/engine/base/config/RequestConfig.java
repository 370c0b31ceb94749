/*
 * Holds per-request settings (user agent, partner id, cacheable and enabled flags, tag, referer)
 * with setters that return the same instance, so calls can be chained. The partner id getter
 * defers to the process-wide value in EngineManager whenever that value is set.
 */
package com.sina.engine.base.config;

import com.sina.engine.base.manager.EngineManager;

/**
 * 请求的配置
 */
public class RequestConfig {

    private String userAgent = "";

    private String partnerId = "";

    private boolean cacheable = false;

    private boolean enabled = false;

    private String tag;

    private String referer = null;

    /**
     * Builds a config that matches the field defaults: empty partner id and user agent, and not
     * cacheable. Enabled stays false, and tag and referer stay null.
     */
    public static RequestConfig createDefault() {
        RequestConfig config = new RequestConfig();
        config.setPartnerId("");
        config.setUserAgent("");
        config.setCacheable(false);
        return config;
    }

    public RequestConfig setPartnerId(String partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    /**
     * 如果渠道号有变化，及时拿最新的
     */
    public String getPartnerId() {
        // A non-null global id that differs, ignoring case, replaces the stored one, so a value
        // from setPartnerId is overwritten on the next read; e.g. with "a" stored and "b" global,
        // this returns "b" and keeps it.
        if (EngineManager.partnerId != null
                && !EngineManager.partnerId.equalsIgnoreCase(partnerId)) {
            partnerId = EngineManager.partnerId;
        }
        return partnerId;
    }

    public RequestConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
    
    public RequestConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public RequestConfig setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public String getTag() {
        return tag;
    }

    public RequestConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getReferer() {
        return referer;
    }

    public RequestConfig setReferer(String referer) {
        this.referer = referer;
        return this;
    }



}
