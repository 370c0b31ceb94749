package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.engine.base.db4o.DbRegistry;
import com.sina.engine.base.manager.EngineManager;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Shared by the tests: the stand-in API server at the app's setting, and waiting for work that
 * the app hands to background threads and back to the UI thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the stand-in server. The app's process singletons outlive each test's application, so
     * they are first brought to what a new start finds: this application's files, an empty memory
     * cache, nobody logged in, the followed games read again, no update check under way (one
     * left by an earlier test never hears its answer).
     */
    public static ApiServer startServer() throws Exception {
        DbRegistry.initialize(RuntimeEnvironment.getApplication());
        EngineManager.getInstance().getDispatcher().memoryCache.clear();
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        GameAttentionManager.getInstance().onLoad();
        java.lang.reflect.Field versionUpdate = VersionUpdateManager.class.getDeclaredField("instance");
        versionUpdate.setAccessible(true);
        versionUpdate.set(null, null);
        return new ApiServer(ApiConstants.BASE_URL).start();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the UI thread's queue until the condition holds, for at most ten seconds. */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
