/*
 * Static wrapper over the Umeng MobclickAgent with the same methods as TalkingDataHelper: setup
 * from app properties, activity pause and resume hooks, and event reporting. It keeps no state.
 * trackEvent skips reporting while EngineManager.debugEnabled is true.
 */
package com.sina.sinaraider.stats;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.util.AppProperties;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Properties;

/**
 * 统计相关
 */
public class UmengHelper {

    /**
     * 初始化统计
     * @param context
     */
    public static void initStats(Context context) {
        Properties props = AppProperties.load(context);
        String cid = props.getProperty("cid", "");
        // Debug mode is on only when umeng_debug is exactly "true"; any other value, or none,
        // turns it off.
        MobclickAgent.setDebugMode("true".equals(props.getProperty("umeng_debug", "")));
        // Automatic activity duration tracking is turned off.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(context);
        // The channel is set only when cid is non-empty; otherwise the SDK keeps its own setting.
        if (!TextUtils.isEmpty(cid)) {
            AnalyticsConfig.setChannel(cid);
        }
    }

    /**
     * onpause
     *
     * @param activity
     */
    public static void pauseStats(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * onresume
     *
     * @param activity
     */
    public static void resumeStats(Activity activity) {
        MobclickAgent.onResume(activity);
    }


    /**
     * 事件上报
     *
     * @param context
     * @param eventId  事件ID
     * @param label    事件标签
     * @param property 用户自定义的属性
     */
    public static void trackEvent(Context context, String eventId, String label, Map<String, String> property) {
        if (!EngineManager.debugEnabled) {
            if (property == null) {
                // Without properties, a non-empty label is sent as a separate label, and an empty
                // one sends the event ID alone.
                if (!TextUtils.isEmpty(label)) {
                    MobclickAgent.onEvent(context, eventId, label);
                } else {
                    MobclickAgent.onEvent(context, eventId);
                }
            } else {
                // With properties, the label is joined onto the event ID instead of being sent
                // separately, e.g. ('share', 'top', map) reports 'share_top', while an empty label
                // keeps just 'share'.
                MobclickAgent.onEvent(
                        context,
                        (TextUtils.isEmpty(label) ? eventId : eventId + "_" + label),
                        property);
            }
        }
    }

}
