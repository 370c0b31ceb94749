/*
 * Sets up process-wide services when the app process starts: stats, the request engine, Universal
 * Image Loader and Fresco, the RunningEnvironment component set, stored platform, user and
 * followed-game data, a connectivity receiver, a keep-alive service and the QA manager. onCreate
 * runs these steps in a fixed order. The memory and terminate callbacks forward to the same
 * RunningEnvironment before calling the framework's own handlers. The runningEnvironment field is
 * the state shared between onCreate and those callbacks, and each callback checks it for null
 * first.
 */
package com.sina.sinaraider.applcation;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.overlay.KeepAliveService;
import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.engine.base.config.RequestConfig;
import com.sina.engine.base.manager.EngineManager;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinaraider.R;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.stats.TalkingDataHelper;
import com.sina.sinaraider.receiver.NetChangeReceiver;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.FrescoConfigProvider;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinavideo.sdk.utils.VDApplication;

/**
 * 自定义全局application
 */
public class MyApplication extends Application {
    /**
     * Holds the receiver built by registerNetChangeReceiver; each call to that method replaces it
     * with a new instance.
     */
    private NetChangeReceiver netReceiver;

    /**
     * Protected so a subclass can assign it before onCreate; when it is already set, onCreate
     * switches to RunningEnvironment.getInstance() instead of building a new one.
     */
    protected RunningEnvironment runningEnvironment;

    @Override
    public void onCreate() {
        // The video SDK gets its context before super.onCreate, so it is in place before any other
        // startup step runs.
        VDApplication.getInstance().setContext(this);
        super.onCreate();
        AnalyticsAgent.initStats(this);

        // 初始化Engine Request框架
        EngineManager.initialize(this);
        // initialize must run before getInstance is used here; the tag on every request is the
        // device ID read from TCAgent through TalkingDataHelper.
        EngineManager.getInstance().setConfig(
                new RequestConfig()
                        .setCacheable(true)
                        .setUserAgent("YOUR_APP_KEY")
                        .setEnabled(true)
                        .setReferer(getResources().getString(R.string.string_default_request_time_out))
                        .setTag(TalkingDataHelper.getDeviceId(this)));

        // In-memory copies are capped at 480x800 with one cached size per image, a 4 MB LRU memory
        // cache and a 50 MB disc cache, and loads run on threads two below normal priority (5 - 2
        // = 3).
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.this)
                .denyCacheImageMultipleSizesInMemory()
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheExtraOptions(480, 800)
                        // width, height 整数!
                .discCacheSize(50 * 1024 * 1024)
                .memoryCacheSize(4 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .build();
        // ImageLoader.getInstance() needs this init before other code can load images through it.
        ImageLoader.getInstance().init(config);

        // 初始化项目级别组件
        if (null == runningEnvironment) {
            // With no environment assigned yet, a fresh one is built from the two resource-name
            // strings.
            runningEnvironment = new RunningEnvironment("R.array.managers", "R.array.tables");
        } else {
            runningEnvironment = RunningEnvironment.getInstance();
        }
        // Both branches meet here, so whichever environment was chosen receives the application
        // context.
        runningEnvironment.onCreate(this);

        // Stored share-platform, user and followed-game data load only after the environment has
        // started.
        PlatformManager.getInstance().onloadPlatformInfos();
        UserManager.getInstance().onLoad();
        GameAttentionManager.getInstance().onLoad();
        //fresco initialize
        Fresco.initialize(getApplicationContext(), FrescoConfigProvider.createConfig(getApplicationContext()));


        registerNetChangeReceiver();

        // 启动守护服务
        startService(KeepAliveService.createIntent(this));
        // 启动QA服务
        QaManager.getInstance().onApplicationCreated();
    }

    /**
     * 注册网络连接变化的广播
     */
    public void registerNetChangeReceiver() {
        netReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so the receiver lives with the process rather
        // than with one activity.
        registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        // The environment handles termination first, then the framework does.
        if (null != runningEnvironment) {
            runningEnvironment.onTerminate();
        }

        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // Low-memory notice goes to the environment before the framework handler.
        if (null != runningEnvironment) {
            runningEnvironment.onLowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // The same trim level is passed unchanged to the environment, then to the framework.
        if (null != runningEnvironment) {
            runningEnvironment.onTrimMemory(level);
        }

        super.onTrimMemory(level);
    }

}
