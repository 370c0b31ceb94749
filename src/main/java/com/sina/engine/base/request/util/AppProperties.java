/*
 * Reads key-value settings from files in the app's assets and builds cache keys for requests. Both
 * loaders go through read. read returns an empty Properties when the context is null, or when the
 * asset can't be opened or parsed, so callers get a usable object rather than null. getCacheKey
 * turns a request into its URL followed by its parameters as a query string.
 */
package com.sina.engine.base.request.util;

import android.content.Context;

import com.sina.engine.base.request.model.RequestModel;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 应用的设置，放在assets下：app.properties（调试、渠道、服务器地址）和channel.properties
 */
public class AppProperties {
    private static final String APP_FILE = "app.properties";
    private static final String CHANNEL_FILE = "channel.properties";

    public static Properties load(Context context) {
        return read(context, APP_FILE);
    }

    public static Properties getChannelProperties(Context context) {
        return read(context, CHANNEL_FILE);
    }

    private static Properties read(Context context, String name) {
        Properties properties = new Properties();
        if (context == null) {
            return properties;
        }
        try {
            InputStream in = context.getAssets().open(name);
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws on malformed
                // content.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * 缓存的key：请求地址加上排序后的参数
     */
    public static String getCacheKey(RequestModel model) {
        StringBuilder key = new StringBuilder(model.getRequestUrl());
        // The first parameter gets '?' and each later one gets '&', in the map's iteration order.
        // For example, URL u with a=1 and b=2 gives "u?a=1&b=2". With no parameters the key is the
        // bare URL.
        char separator = '?';
        for (Map.Entry<String, String> entry : model.getParams().entrySet()) {
            key.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        return key.toString();
    }
}
