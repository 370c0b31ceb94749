package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.sinaraider.constant.ApiConstants;

import apiserver.ApiServer;

/**
 * Shared by the tests: the stand-in API server at the app's setting, and waiting for work that
 * the app hands to background threads and back to the UI thread.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static ApiServer startServer() throws Exception {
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
