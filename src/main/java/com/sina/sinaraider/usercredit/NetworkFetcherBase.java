/*
 * Adds nothing to Fresco's HttpUrlConnectionNetworkFetcher; it is a shared base that subclasses
 * extend to intercept fetches.
 */
package com.sina.sinaraider.usercredit;

import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;

/**
 * 图片管线的网络获取：即Fresco的HttpUrlConnectionNetworkFetcher，子类可在fetch前拦截
 * （如ForbiddenGuardFetcher在仅WiFi加载图片时拦截）。
 */
public class NetworkFetcherBase extends HttpUrlConnectionNetworkFetcher {

    public NetworkFetcherBase() {
        super();
    }

}
