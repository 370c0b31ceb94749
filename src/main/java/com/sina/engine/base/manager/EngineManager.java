/*
 * Holds the process-wide engine singleton and static settings. initialize must run first: it
 * stores the application context and builds the singleton, whose constructor creates the
 * dispatcher, cache store and both download queues and initializes DbRegistry with that context.
 * It then reads the debug flag and partner id from AppProperties. If getInstance is called before
 * initialize, the constructor receives a null context.
 */
package com.sina.engine.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.config.RequestConfig;
import com.sina.engine.base.db4o.DbRegistry;
import com.sina.engine.base.download.DownloadQueue;
import com.sina.engine.base.request.dispatch.RequestDispatcher;
import com.sina.engine.base.request.util.AppProperties;

/**
 * 请求管理器
 *
 */
public class EngineManager {
    public static boolean debugEnabled = true;
    /**
     * Read by RequestConfig.getPartnerId; stays null unless AppProperties supplies a non-empty
     * partner_id.
     */
    public static String partnerId = null;

    private static volatile EngineManager instance;
    private static Context appContext;

    private RequestDispatcher dispatcher;
    private RequestConfig config;
    private CacheStore cacheStore;
    private DownloadQueue parallelQueue;
    private DownloadQueue serialQueue;

    public EngineManager() {
        dispatcher = new RequestDispatcher();
        cacheStore = new CacheStore(appContext);
        // The two queues differ only in their second argument, 10 versus 1.
        parallelQueue = new DownloadQueue(appContext, 10);
        serialQueue = new DownloadQueue(appContext, 1);
        DbRegistry.initialize(appContext);
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        // 创建单例
        getInstance();

        loadDebugFlag();
        loadPartnerId();
    }

    public void setConfig(RequestConfig config) {
        // A null config is replaced with RequestConfig.createDefault(); until this is called,
        // getConfig returns null.
        if (config == null) {
            this.config = RequestConfig.createDefault();
        } else {
            this.config = config;
        }
    }

    private static void loadDebugFlag() {
        String debug = AppProperties
                .load(appContext).getProperty("debug", "");
        // Resets to true first; only the exact strings "true" and "false" change it, so an empty
        // value or any other value such as "TRUE" leaves debug on.
        debugEnabled = true;
        if (!TextUtils.isEmpty(debug)) {
            if (debug.equals("true")) {
                EngineManager.debugEnabled = true;
            } else if (debug.equals("false")) {
                EngineManager.debugEnabled = false;
            }
        }
    }

    private static void loadPartnerId() {
        String id = AppProperties.load(appContext)
                .getProperty("partner_id", "");
        // An empty property keeps whatever id was already set.
        if (!TextUtils.isEmpty(id)) {
            partnerId = id;
        }
    }

    public Context getContext() {
        return appContext;
    }

    public RequestConfig getConfig() {
        return config;
    }

    public RequestDispatcher getDispatcher() {
        return dispatcher;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public DownloadQueue getParallelQueue() {
        return parallelQueue;
    }

    public DownloadQueue getSerialQueue() {
        return serialQueue;
    }

    public static EngineManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (EngineManager.class) {
                if (instance == null) {
                    instance = new EngineManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        cacheStore.release();
        dispatcher.release();
    }

}
