/*
 * Gives the start screen's display time from a constant, in seconds.
 */
package com.sina.sinaraider.fragment;

/**
 * 启动广告。没有接入广告服务，启动界面按默认时长显示。
 */
class SplashAdManager {
    /** 默认显示的秒数 */
    static final long DEFAULT_DISPLAY_SECONDS = 3;

    long getDisplaySeconds() {
        return DEFAULT_DISPLAY_SECONDS;
    }
}
