/*
 * Persists the status flags as booleans in the "checkStatus" preference file and reads them back
 * with defaults that depend on the app's channel. saveStatus writes all four flags at once. The
 * download, rate and review getters default to true unless the current channel id appears in the
 * configured channel list, in which case they default to false. The channel lookup runs once per
 * instance and its answer is kept in two fields.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;
import android.text.TextUtils;

import com.sina.engine.base.request.util.AppProperties;
import com.sina.sinaraider.helper.PreferenceUtil;

/**
 * 用来存储和获取审核状态
 */
public class CheckStatusStore {
    private static CheckStatusStore instance;

    private CheckStatusStore() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized CheckStatusStore getInstance() {
        if (null == instance) {
            instance = new CheckStatusStore();
        }

        return instance;
    }

    public void saveStatus(Context context, boolean isDownload, boolean isRate, boolean isReview, boolean isRecommend) {
        setDownload(context, isDownload);
        setRate(context, isRate);
        setReview(context, isReview);
        setRecommend(context, isRecommend);
    }

    public void setRecommend(Context context, boolean isRecommend) {
        PreferenceUtil.saveBoolean(context, "checkStatus", "status_recommend", isRecommend);
    }

    /**
     * Defaults to false whatever the channel.
     */
    public boolean isRecommend(Context context) {
        return PreferenceUtil.getBoolean(context, "checkStatus", "status_recommend", false);
    }

    /**
     * The channel only decides the fallback used when nothing was saved; a stored value is
     * returned as is.
     */
    public boolean isDownload(Context context) {
        if (isChannelExcluded(context)) {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_download", false);
        } else {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_download", true);
        }

    }

    public boolean isRate(Context context) {
        if (isChannelExcluded(context)) {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_rate", false);
        } else {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_rate", true);
        }
    }

    public boolean isReview(Context context) {
        if (isChannelExcluded(context)) {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_review", false);
        } else {
            return PreferenceUtil.getBoolean(context, "checkStatus", "status_review", true);
        }
    }

    public void setDownload(Context context, boolean isDownload) {
        PreferenceUtil.saveBoolean(context, "checkStatus", "status_download", isDownload);
    }

    public void setRate(Context context, boolean isRate) {
        PreferenceUtil.saveBoolean(context, "checkStatus", "status_rate", isRate);
    }

    public void setReview(Context context, boolean isReview) {
        PreferenceUtil.saveBoolean(context, "checkStatus", "status_review", isReview);
    }


    /**
     * Set once the channel lookup has run; from then on channelMatched holds its answer for the
     * life of this instance.
     */
    boolean channelChecked = false;
    boolean channelMatched = false;

    /**
     * Splits the "channelid" channel property on commas and compares each entry case-insensitively
     * with the "cid" app property. Example: channelid "a,b" and cid "B" give true; an empty
     * channelid gives false.
     */
    private boolean isChannelExcluded(Context context) {
        if (channelChecked) {
            return channelMatched;

        } else {
            boolean isExcluded = false;
            try {
                String channelIds = AppProperties.getChannelProperties(context).getProperty("channelid", "");
                String currentId = AppProperties.load(context).getProperty("cid", "");
                if (!TextUtils.isEmpty(channelIds)) {
                    String ids[] = channelIds.split(",");
                    if (ids != null) {
                        for (String id : ids) {
                            if (id.equalsIgnoreCase(currentId)) {
                                isExcluded = true;
                            }
                        }

                    }

                }
            } catch (Exception e) {
                // Any exception while loading or reading the properties counts as a match, so the
                // getters fall back to false.
                isExcluded = true;

            }
            channelChecked = true;
            channelMatched = isExcluded;
            return channelMatched;

        }
    }
}
