/*
 * Static state shared by database code: the application context stored by initialize, and a
 * concurrent map from a database key to its lock object.
 */
package com.sina.engine.base.db4o;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库的全局信息：应用context，以及每个数据库文件对应的锁
 */
public class DbRegistry {
    public static Context context;
    public static final Map<String, Object> locks = new ConcurrentHashMap<String, Object>();

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
