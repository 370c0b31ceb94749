/*
 * Names of the preference files and keys used for launch state, scanning, reading settings and
 * reading statistics, plus the text-size table that the stored text-size setting indexes into.
 */
package com.sina.sinaraider.constant;

import android.webkit.WebSettings;

/**
 * 应用内的偏好设置文件名和键
 */
public class AppConstants {
    /** 启动时记录版本号，版本号变化时显示引导页 */
    public static final String PREF_NAME = "sinaraider";
    public static final String PREF_KEY_VERSION_CODE = "version_code";

    /** 首次启动 */
    public static final String FIRST_LAUNCH_PREFERENCE_NAME = "first_launch";
    /**
     * The file name and the key share one string; one names a preference file and the other a key
     * inside it, so they do not clash.
     */
    public static final String FIRST_LAUNCH_KEY = "first_launch";

    /** 首次扫描 */
    public static final String PREFERENCE_NAME = "scan";
    public static final String KEY_FIRST_SCAN = "first_scan";

    /** 扫描设置 */
    public static final String SCAN_SETTING_PREF = "scan_setting";
    public static final String SCAN_SETTING_KEY = "scan_state";

    /** 设置：正文字号，存的是TEXT_SIZES的下标 */
    public static final String SETTING_FILE = "setting";
    /**
     * Indexed by the stored text-size setting, so valid indices are 0 to 2. WebSettings.TextSize
     * is deprecated in the Android API, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static final WebSettings.TextSize[] TEXT_SIZES = {
            WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER};
    /**
     * Index 1 selects TextSize.NORMAL from TEXT_SIZES.
     */
    public static final int DEFAULT_TEXT_SIZE = 1;

    /** 正文阅读统计 */
    public static final String SAVED_STAT_KEY = "saved_stat";
    public static final String SAVED_STAT_ID = "stat_id";
    public static final String SAVED_STAT_VALUE = "stat_value";
    public static final String SAVED_STAT_TIME = "stat_time";
}
