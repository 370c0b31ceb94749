/*
 * Clears cached data when the environment requests a clear: onClear deletes the database files
 * whose DBConstant priority is not above 0, empties the engine's memory cache and cache store, and
 * then posts a UI-thread call to every registered DataChangeListener. The single instance
 * registers itself with RunningEnvironment when the class is loaded, and each file deletion goes
 * through deleteDbFile, which holds the per-path lock from DbRegistry when one exists.
 */
package com.sina.sinaraider.db;

import android.content.Context;

import com.android.overlay.OnClearListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.db4o.DbRegistry;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.storage.InternalStorageUtils;
import com.sina.sinaraider.constant.DBConstant;

import java.io.File;

/**
 * 清除缓存时删除缓存数据库。
 * 设置页“清除缓存”调用RunningEnvironment.requestToClear()，本管理器在后台线程删除
 * priority不大于0的数据库文件（按参数分出的数据库删除同前缀的所有文件），清空请求的内存缓存，
 * 然后在UI线程通知DataChangeListener.onClearFinished()。
 * 类加载时注册为manager，由res/values/arrays.xml的managers列表加载。
 */
public class CacheClearManager implements OnClearListener {

    private static final String TAG = "CacheClearManager";

    private static final CacheClearManager instance = new CacheClearManager();

    static {
        // Registration happens in the static initialiser, so loading the class is enough to
        // receive clear requests.
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static CacheClearManager getInstance() {
        return instance;
    }

    private CacheClearManager() {
    }

    @Override
    public void onClear() {
        try {
            deleteCacheDatabases();
            if (EngineManager.getInstance().getDispatcher() != null) {
                EngineManager.getInstance().getDispatcher().memoryCache.clear();
            }
            EngineManager.getInstance().getCacheStore().clear();
        } catch (RuntimeException e) {
            // A runtime failure stops the remaining steps but is only logged; the finally block
            // still tells listeners the clear is over.
            LogUtils.d(TAG, "clear failed: " + e);
        } finally {
            RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DataChangeListener listener : RunningEnvironment.getInstance()
                            .getUIListeners(DataChangeListener.class)) {
                        listener.onClearFinished();
                    }
                }
            });
        }
    }

    /**
     * 数据库目录与ObjectDatabase一致：调试时为files/db，否则为files
     */
    private void deleteCacheDatabases() {
        // Prefers the context the database registry was given, falling back to the application
        // context.
        Context context = DbRegistry.context != null ? DbRegistry.context
                : RunningEnvironment.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        File dbDir = EngineManager.debugEnabled ? InternalStorageUtils.getStorageDir(context, "/db")
                : InternalStorageUtils.getStorageRoot(context);
        File[] files = dbDir.listFiles();
        // listFiles gives null when the directory is missing or unreadable, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (DBConstant constant : DBConstant.values()) {
            // Databases with a positive priority are kept.
            if (constant.getPriority() > 0) {
                continue;
            }
            String path = constant.getPath();
            if (constant.isSerial()) {
                // 例如 "raiders_mashup_%s.db4o" 删除所有 "raiders_mashup_" 开头的文件
                String prefix = path.substring(0, path.indexOf('%'));
                for (File file : files) {
                    if (file.isFile() && file.getName().startsWith(prefix)) {
                        deleteDbFile(file);
                    }
                }
            } else {
                // A non-serial database is a single file named by its path inside the directory.
                deleteDbFile(new File(dbDir, path));
            }
        }
    }

    /**
     * 删除时持有该数据库的锁，避免与正在打开或关闭它的线程交错
     */
    private void deleteDbFile(File file) {
        if (!file.exists()) {
            return;
        }
        // Uses the registry's lock for this path when one exists, so the delete does not overlap
        // code holding the same lock.
        Object lock = DbRegistry.locks.get(file.getPath());
        if (lock == null) {
            lock = new Object();
        }
        synchronized (lock) {
            boolean deleted = file.delete();
            LogUtils.d(TAG, "delete " + file.getName() + ": " + deleted);
        }
    }
}
