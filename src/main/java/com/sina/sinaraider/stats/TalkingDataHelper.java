/*
 * Static wrapper over the TalkingData TCAgent SDK for one-time setup from app properties,
 * per-activity pause and resume hooks, event reporting and the device ID. It holds no state of its
 * own. trackEvent sends nothing while EngineManager.debugEnabled is true.
 */
package com.sina.sinaraider.stats;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.request.util.AppProperties;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;
import java.util.Properties;

/**
 * talking data 统计
 */
public class TalkingDataHelper {


    /**
     * 初始化统计
     * @param context
     */
    public static void initStats(Context context) {
        // td_appid and cid come from the app properties; only when both are non-empty is the agent
        // set up with them, otherwise the no-argument init is used.
        Properties props = AppProperties.load(context);
        String appid = props.getProperty("td_appid", "");
        String cid = props.getProperty("cid", "");
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(cid)) {
            TCAgent.init(context, appid, cid);
        } else {
            TCAgent.init(context);
        }
        // Uncaught exceptions are reported as well, in both setup branches.
        TCAgent.setReportUncaughtExceptions(true);
    }

    /**
     * onpause
     *
     * @param activity
     */
    public static void pauseStats(Activity activity) {
        // Meant to pair with resumeStats in the same activity's lifecycle.
        TCAgent.onPause(activity);
    }

    /**
     * onresume
     *
     * @param activity
     */
    public static void resumeStats(Activity activity) {
        TCAgent.onResume(activity);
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
        // While EngineManager.debugEnabled is set, events are dropped.
        if (!EngineManager.debugEnabled) {
            // Without properties, the label is sent only when non-empty; with properties, an empty
            // label is replaced by the event ID, e.g. ('share', null, map) goes out with label
            // 'share'.
            if (property == null) {
                if (!TextUtils.isEmpty(label)) {
                    TCAgent.onEvent(context, eventId, label);
                } else {
                    TCAgent.onEvent(context, eventId);
                }
            } else {
                TCAgent.onEvent(
                        context,
                        eventId,
                        (TextUtils.isEmpty(label) ? eventId : label),
                        property);
            }
        }
    }


    /**
     * 获得设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // MyApplication uses this same ID as the tag on every engine request.
        return TCAgent.getDeviceId(context);
    }


}
