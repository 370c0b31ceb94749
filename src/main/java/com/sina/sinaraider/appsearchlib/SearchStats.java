/*
 * Keeps search-link statistics in the nas_stats preferences. init counts launches. prepare stamps
 * a start time in static state shared by all callers. report increments a report counter, stores
 * the last formatted message with its time, and logs the time elapsed since prepare. Every method
 * is static synchronized, so these steps do not interleave across threads.
 */
package com.sina.sinaraider.appsearchlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.overlay.utils.LogUtils;

import java.util.Locale;

/**
 * 搜索跳转（applink）的统计：记录启动次数和每次外部链接带来的 bdlog，保存在本地
 */
public class SearchStats {

    private static final String TAG = "NASLib";
    private static final String PREF_NAME = "nas_stats";
    private static final String KEY_INIT_COUNT = "init_count";
    private static final String KEY_REPORT_COUNT = "report_count";
    private static final String KEY_LAST_REPORT = "last_report";
    private static final String KEY_LAST_REPORT_TIME = "last_report_time";

    /** prepare 的时间，report 时算出从解析开始经过的毫秒数 */
    private static long prepareTime;

    /**
     * 初始化统计，记一次启动
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously. A count stored as 4 becomes 5, and a missing key starts
        // from 0 and becomes 1.
        prefs.edit().putInt(KEY_INIT_COUNT, prefs.getInt(KEY_INIT_COUNT, 0) + 1).commit();
    }

    /**
     * 开始解析一次外部链接
     */
    public static synchronized void prepare() {
        // Each call overwrites the previous time, so elapsed is always measured from the latest
        // prepare.
        prepareTime = System.currentTimeMillis();
    }

    /**
     * 记录一条统计，内容按 format 格式化
     */
    public static synchronized void report(Context context, String format, Object... args) {
        if (context == null || format == null) {
            return;
        }
        // Locale.US keeps digits and separators the same on every device. Arguments that don't fit
        // the format throw an IllegalFormatException, which is not caught here.
        String log = String.format(Locale.US, format, args);
        // Before any prepare, prepareTime is 0 and elapsed is reported as 0ms instead of the time
        // since the epoch.
        long elapsed = prepareTime > 0 ? System.currentTimeMillis() - prepareTime : 0;
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_REPORT_COUNT, prefs.getInt(KEY_REPORT_COUNT, 0) + 1)
                .putString(KEY_LAST_REPORT, log)
                .putLong(KEY_LAST_REPORT_TIME, System.currentTimeMillis())
                .commit();
        LogUtils.d(TAG, "report: " + log + ", " + elapsed + "ms");
    }
}
