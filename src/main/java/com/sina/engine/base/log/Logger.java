/*
 * Writes debug-level Android log lines only while EngineManager.debugEnabled is true, under the
 * default tag or a tag the caller passes.
 */
package com.sina.engine.base.log;

import android.util.Log;

import com.sina.engine.base.manager.EngineManager;

/**
 * 调试日志，只在debug时输出
 */
public class Logger {
    private static final String TAG = "engine";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (EngineManager.debugEnabled) {
            // String.valueOf turns a null message into the text "null" rather than passing null to
            // Log.d.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
