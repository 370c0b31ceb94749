/*
 * Records in the "userGuide" preference file whether each of three guide pages has been shown,
 * using keys made per user by appending a suffix. The first getInstance call captures the engine
 * context and the suffix and rewrites the three static keys. Every getter and setter then uses
 * those keys, and the getters default to false.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.manager.EngineManager;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.helper.ScreenUtils;

public class UserGuideManager {
    private static UserGuideManager instance = null;
    private static Context context = null;
    private static String scanGuideKey = "scan";
    private static String addQuestionGuideKey = "addQuestion";
    private static String askOperationGuideKey = "askOperation";
    private static String userSuffix = "";

    private UserGuideManager() {
    }

    public static synchronized UserGuideManager getInstance() {
        if (null == instance) {
            // The keys are extended only here, once, using the value ScreenUtils.getUserSuffix
            // returns at that moment; for example "scan" becomes "scan_" plus that suffix. Later
            // calls do not recompute the suffix.
            instance = new UserGuideManager();
            context = EngineManager.getInstance().getContext();
            userSuffix = ScreenUtils.getUserSuffix(context);
            scanGuideKey += "_" + userSuffix;
            addQuestionGuideKey += "_" + userSuffix;
            askOperationGuideKey += "_" + userSuffix;
        }
        return instance;
    }

    /**
     * 读取扫一扫引导页是否显示过
     */
    public boolean isScanGuideShown() {
        // A key that was never saved reads as false, meaning the guide has not been shown yet.
        return PreferenceUtil.getBoolean(context, "userGuide", scanGuideKey, false);
    }


    public void setScanGuideShown(boolean isShown) {
        PreferenceUtil.saveBoolean(context, "userGuide", scanGuideKey, isShown);
    }


    /**
     * 读取添加问题引导页是否显示过
     */
    public boolean isAddQuestionGuideShown() {
        return PreferenceUtil.getBoolean(context, "userGuide", addQuestionGuideKey, false);
    }


    public void setAddQuestionGuideShown(boolean isShown) {
        PreferenceUtil.saveBoolean(context, "userGuide", addQuestionGuideKey, isShown);
    }


    /**
     * 读取问题攻略引导页是否显示过
     */
    public boolean isAskOperationGuideShown() {
        return PreferenceUtil.getBoolean(context, "userGuide", askOperationGuideKey, false);
    }


    public void setAskOperationGuideShown(boolean isShown) {
        PreferenceUtil.saveBoolean(context, "userGuide", askOperationGuideKey, isShown);
    }
}
