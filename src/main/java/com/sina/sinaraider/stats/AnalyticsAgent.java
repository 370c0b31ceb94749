/*
 * Static facade that forwards each statistics call (initialization, page resume and pause, and
 * events) first to UmengHelper and then to TalkingDataHelper. Both services therefore receive the
 * same calls in the same order.
 */
package com.sina.sinaraider.stats;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * 统计入口：同时上报到友盟和TalkingData
 */
public class AnalyticsAgent {

    /**
     * 初始化两个统计
     *
     * @param context
     */
    public static void initStats(Context context) {
        UmengHelper.initStats(context);
        TalkingDataHelper.initStats(context);
    }

    /**
     * 页面onResume时调用
     *
     * @param activity
     */
    public static void onResume(Activity activity) {
        UmengHelper.resumeStats(activity);
        TalkingDataHelper.resumeStats(activity);
    }

    /**
     * 页面onPause时调用
     *
     * @param activity
     */
    public static void onPause(Activity activity) {
        UmengHelper.pauseStats(activity);
        TalkingDataHelper.pauseStats(activity);
    }

    /**
     * 事件上报，调试模式下不上报（见两个helper）
     *
     * @param context
     * @param eventId  事件ID
     * @param label    事件标签，可为空
     * @param property 用户自定义的属性，可为null
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, String> property) {
        // A null context or event id drops the event for both services. Label and property are
        // passed on unchecked, null included.
        if (context == null || eventId == null) {
            return;
        }
        UmengHelper.trackEvent(context, eventId, label, property);
        TalkingDataHelper.trackEvent(context, eventId, label, property);
    }
}
