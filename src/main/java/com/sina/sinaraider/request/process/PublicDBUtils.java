/*
 * Groups the local storage used by the raiders home screen, scan guide and feedback list. Most
 * data lives in separate ObjectDatabase files chosen by DBConstant paths, and the scan setting
 * lives in preferences. Each method opens its own database, works through db4o Predicates and
 * closes the database in finally. Two of the save helpers hand the work to tasks that run through
 * RunningEnvironment.runInBackground. The nested Predicate classes give named versions of the same
 * matching rules: match everything, match by absId, or match feedback by reply text and time.
 */
package com.sina.sinaraider.request.process;

import android.content.Context;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.returnmodel.FeedBackModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的方法的DB获取类
 */
public class PublicDBUtils {

    //////////////////////////////////////////////////////////////////////////
    //我的雷达首页内容
    //////////////////////////////////////////////////////////////////////////

    public static void clearRaidersHome() {
        // The database is constructed without being opened before handleError is called on it.
        ObjectDatabase database = new ObjectDatabase(DBConstant.RAIDERS_HOME_DB_NAME.getPath());
        database.handleError();
    }

    /**
     * 存储我的雷达首页内容
     *
     * @param homeModel
     */
    public static void saveRaidersHome(RaidersHomeModel homeModel) {
        // The database is opened inline and closed in finally, so each call has its own open/close
        // cycle.
        ObjectDatabase database = new ObjectDatabase(DBConstant.RAIDERS_HOME_DB_NAME.getPath()).open();
        try {
            // The predicate accepts every stored RaidersHomeModel, so the new model is matched
            // against all stored home models and not against an id.
            database.update(homeModel, new Predicate<RaidersHomeModel>() {
                @Override
                public boolean match(RaidersHomeModel model) {
                    return true;
                }
            }, RaidersHomeModel.class.getName());
        } finally {
            database.close();
        }
    }

    /**
     * 获取我的雷达首页内容
     */
    public static RaidersHomeModel loadRaidersHome() {
        // This uses the same file as saveRaidersHome and clearRaidersHome.
        ObjectDatabase database = new ObjectDatabase(DBConstant.RAIDERS_HOME_DB_NAME.getPath()).open();
        List result;
        try {
            // This fetches page 1 of PAGE_SIZE entries that all match. Only the first is returned.
            result = database.queryPage(1, ApiConstants.PAGE_SIZE, new Predicate<RaidersHomeModel>() {
                @Override
                public boolean match(RaidersHomeModel model) {
                    return true;
                }
            });
        } finally {
            database.close();
        }
        // Returns null when nothing has been saved yet.
        RaidersHomeModel homeModel = null;
        if (result != null && result.size() > 0) {
            homeModel = (RaidersHomeModel) result.get(0);
        }
        return homeModel;
    }

    //////////////////////////////////////////////////////////////////////////
    //获取未关注的游戏列表
    //////////////////////////////////////////////////////////////////////////


    public static void saveHomeGamesInBackground(List<RaidersHomeGameModel> models) {
        // The list is handed to ScanNotAttentionUpdater and runs later on a background thread, so
        // the caller must not change it afterwards.
        ScanNotAttentionUpdater updater = new ScanNotAttentionUpdater(models);
        RunningEnvironment.getInstance().runInBackground(updater);
    }

    /**
     * 读取未关注游戏列表数据
     */
    public static List<RaidersHomeGameModel> loadNotAttentionGames() {
        // An empty store yields an empty list and not null.
        List games = new ArrayList<RaidersHomeGameModel>();
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath()).open();
        try {
            // The results are added to the new list before the finally block closes the database.
            games.addAll(database.query(new Predicate<RaidersHomeGameModel>() {
                @Override
                public boolean match(RaidersHomeGameModel model) {
                    return true;
                }
            }));
        } finally {
            database.close();
        }
        return games;
    }

    /**
     * 清空所有缓存的我的雷达首页的未关注游戏列表的信息
     */
    public static void clearNotAttentionGames() {
        // This uses the same path as loadNotAttentionGames and saveNotAttentionGames.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath());
        database.handleError();
    }

    /**
     * 保存非关注游戏列表数据
     */
    public static void saveNotAttentionGames(final List<RaidersHomeGameModel> models) {
        // One open database serves the whole loop, and it is closed once after all models are
        // written.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath()).open();
        try {
            // models must be non-null. Each model is keyed by its absId, so two models with the
            // same absId in one call both target the same stored entry.
            for (final RaidersHomeGameModel model : models) {
                // The id is copied into a final local so the predicate can compare against it
                // while the update runs.
                final String absId = model.getAbsId();
                database.update(model, new Predicate<RaidersHomeGameModel>() {
                    @Override
                    public boolean match(RaidersHomeGameModel model) {
                        return absId.equals(model.getAbsId());
                    }
                }, RaidersHomeGameModel.class.getName());
            }
        } finally {
            database.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // 游戏扫描引导设置状态
    //////////////////////////////////////////////////////////////////////////

    /**
     * 保存扫描引导状态
     */
    public static void saveScanSetting(Context context, int state) {
        // The state is saved under SCAN_SETTING_KEY in the SCAN_SETTING_PREF file.
        PreferenceUtil.saveInt(context, AppConstants.SCAN_SETTING_PREF, AppConstants.SCAN_SETTING_KEY, state);
    }

    /**
     * 读取游戏扫描状态
     */
    public static int loadScanSetting(Context context) {
        // Returns 0 when no state has been saved.
        return PreferenceUtil.getInt(context, AppConstants.SCAN_SETTING_PREF, AppConstants.SCAN_SETTING_KEY, 0);
    }

    /**
     * 清空游戏扫描引导配置状态
     */
    public static void clearScanSetting(Context context) {
        // Only the preference file name is passed, with no key.
        PreferenceUtil.clearPreferences(context, AppConstants.SCAN_SETTING_PREF);
    }


    //////////////////////////////////////////////////////////////////////////
    // 雷达游戏控制模块缓存的游戏信息（非管理的游戏数据）
    //////////////////////////////////////////////////////////////////////////

    /**
     * 清空游戏推荐结果
     */
    public static void clearRecommendApps() {
        // The recommended-app database is constructed without being opened before handleError is
        // called.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath());
        database.handleError();
    }

    /**
     * 在后台线程中保存推荐游戏列表。
     *
     * @param models
     */
    public static void saveRecommendAppsInBackground(List<RaidersHomeGameModel> models) {
        // The list is kept by SaveRecommendAppsTask and written later on a background thread.
        SaveRecommendAppsTask task = new SaveRecommendAppsTask(models);
        RunningEnvironment.getInstance().runInBackground(task);
    }

    /**
     * 获得推荐的游戏列表
     *
     * @return 推荐列表
     */
    public static List<RaidersHomeGameModel> loadRecommendApps() {
        // The query result is returned as is, and it is not copied into a new list.
        ObjectDatabase database = new ObjectDatabase(DBConstant.SCAN_RECOMMEND_APP_DB_NAME.getPath()).open();
        try {
            return database.query(new Predicate<RaidersHomeGameModel>() {
                @Override
                public boolean match(RaidersHomeGameModel model) {
                    return true;
                }
            });
        } finally {
            // finally closes the database before the returned list reaches the caller.
            database.close();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // 游戏问题反馈接口缓存的我的反馈列表
    //////////////////////////////////////////////////////////////////////////

    /**
     * 反馈以回复内容和时间戳作为唯一判断依据。
     */
    public static void saveFeedBack(FeedBackModel model) {
        // Saves are serialized on the PublicDBUtils class lock. loadFeedBacks locks on its context
        // argument instead.
        synchronized (PublicDBUtils.class) {
            ObjectDatabase database = new ObjectDatabase(DBConstant.FEEDBACK_DB_NAME.getPath()).open();

            // The reply text and time of the incoming model are captured here. Together they act
            // as its key.
            final String replyMsg = model.getReplyStr();
            final long timeStamp = model.getTime();
            try {
                // A stored entry matches when its reply and time both equal the new model's. For
                // example, reply "ok" with time 100 matches only a stored entry that has reply
                // "ok" and time 100.
                database.update(model, new Predicate<FeedBackModel>() {
                    @Override
                    public boolean match(FeedBackModel model) {
                        String r = model.getReplyStr();
                        long t = model.getTime();
                        // getReplyStr() is called on each stored entry. A null reply matches
                        // only a null reply.
                        return (r == null ? replyMsg == null : r.equals(replyMsg)) && t == timeStamp;
                    }
                }, FeedBackModel.class.getName());
            } finally {
                database.close();
            }
        }
    }

    /**
     * 加载自己的反馈历史列表。
     */
    public static List<FeedBackModel> loadFeedBacks(Context context) {
        // The lock is the caller's Context object, so callers passing different contexts do not
        // block each other.
        synchronized (context) {
            List models = new ArrayList<FeedBackModel>();
            ObjectDatabase database = new ObjectDatabase(DBConstant.FEEDBACK_DB_NAME.getPath()).open();
            // The query is sorted with FeedBackComparator.
            List<FeedBackModel> data = database.query(new Predicate<FeedBackModel>() {
                @Override
                public boolean match(FeedBackModel model) {
                    return true;
                }
            }, new FeedBackComparator());
            // The results are copied into a new list before the database is closed.
            models.addAll(data);
            database.close();
            return models;
        }

    }

    /**
     * Matches every RaidersHomeModel, the same rule as the inline predicate in saveRaidersHome.
     */
    static final class RaidersHomeSaveAllMatcher extends Predicate<RaidersHomeModel> {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean match(RaidersHomeModel model) {
            return true;
        }
    }

    /**
     * Matches every RaidersHomeModel, the same rule as the inline predicate in loadRaidersHome.
     */
    static final class RaidersHomeLoadAllMatcher extends Predicate<RaidersHomeModel> {


        @Override
        public boolean match(RaidersHomeModel model) {
            return true;
        }
    }

    /**
     * Matches non-null normal-list entries whose absId equals id. The outer task does not take
     * part in the match.
     */
    static class RaidersHomeNormalSaveMatcher extends Predicate<RaidersHomeGameModel> {

        final SaveNormalGamesTask outer;
        final String id;

        RaidersHomeNormalSaveMatcher(SaveNormalGamesTask task, String str) {
            this.outer = task;
            this.id = str;
        }

        /**
         * A null stored entry is rejected before getAbsId is called.
         */
        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model != null && model.getAbsId().equals(this.id);
        }
    }

    /**
     * Matches non-null entries whose absId equals id. This is the same rule as
     * RaidersHomeNormalSaveMatcher, but for SaveNotAttentionGamesTask.
     */
    static class RaidersHomeNotAttentionSaveMatcher extends Predicate<RaidersHomeGameModel> {

        final SaveNotAttentionGamesTask outer;
        final String id;

        RaidersHomeNotAttentionSaveMatcher(SaveNotAttentionGamesTask task, String str) {
            this.outer = task;
            this.id = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model != null && model.getAbsId().equals(this.id);
        }
    }

    /**
     * Matches entries whose absId equals the absId field of the ClearNotAttentionGamesTask it
     * holds.
     */
    static class RaidersHomeNotAttentionClearMatcher extends Predicate<RaidersHomeGameModel> {

        final ClearNotAttentionGamesTask outer;

        RaidersHomeNotAttentionClearMatcher(ClearNotAttentionGamesTask task) {
            this.outer = task;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            // The task's absId is read on every match, so a change to it after construction is
            // seen here. The task's absId must be non-null.
            return this.outer.absId.equals(model.getAbsId());
        }
    }

    /**
     * Matches entries whose absId equals the val$absid string passed to the constructor.
     */
    static class RaidersHomeNotAttentionRemoveMatcher extends Predicate<RaidersHomeGameModel> {

        final RaidersHomeNotAttentionRemover outer;
        final String val$absid;

        RaidersHomeNotAttentionRemoveMatcher(RaidersHomeNotAttentionRemover _outer, String str) {
            this.outer = _outer;
            this.val$absid = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            // The comparison starts from the stored string, so an entry with a null absId gives
            // false.
            boolean equals = this.val$absid.equals(model.getAbsId());
            return equals;
        }
    }

    /**
     * Matches non-null entries whose absId equals val$id, for use with ScanNotAttentionUpdater.
     */
    static class ScanNotAttentionUpdateMatcher extends Predicate<RaidersHomeGameModel> {

        final ScanNotAttentionUpdater outer;
        final String val$id;

        ScanNotAttentionUpdateMatcher(ScanNotAttentionUpdater updater, String str) {

            this.outer = updater;
            this.val$id = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model != null && model.getAbsId().equals(this.val$id);
        }
    }

    /**
     * Matches every entry that has a non-null absId. A null entry is not guarded here.
     */
    static final class ScanNotAttentionWithAbsIdMatcher extends Predicate<RaidersHomeGameModel> {


        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model.getAbsId() != null;
        }
    }

    /**
     * Matches non-null entries by absId. Unlike the similar matchers, it holds no reference to an
     * owning task.
     */
    static final class ScanNotAttentionSaveMatcher extends Predicate<RaidersHomeGameModel> {

        final String id;

        ScanNotAttentionSaveMatcher(String str) {
            this.id = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model != null && model.getAbsId().equals(this.id);
        }
    }

    /**
     * Matches non-null recommended-app entries whose absId equals id, for use with
     * SaveRecommendAppsTask.
     */
    static class RecommendAppSaveMatcher extends Predicate<RaidersHomeGameModel> {

        final SaveRecommendAppsTask outer;
        final String id;

        RecommendAppSaveMatcher(SaveRecommendAppsTask task, String str) {
            this.outer = task;
            this.id = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model != null && model.getAbsId().equals(this.id);
        }
    }

    /**
     * Selects recommended-app entries whose absId is set. The entry itself must be non-null.
     */
    static final class RecommendAppWithAbsIdMatcher extends Predicate<RaidersHomeGameModel> {


        @Override
        public boolean match(RaidersHomeGameModel model) {
            return model.getAbsId() != null;
        }
    }

    /**
     * Matches entries against the absId held by a ClearRecommendAppsTask.
     */
    static class RecommendAppClearMatcher extends Predicate<RaidersHomeGameModel> {

        final ClearRecommendAppsTask outer;

        RecommendAppClearMatcher(ClearRecommendAppsTask task) {
            this.outer = task;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            // The task's absId is read at match time, and it must be non-null.
            return this.outer.absId.equals(model.getAbsId());
        }
    }

    /**
     * Matches one recommended-app absId for a RemoveRecommendIdsTask.
     */
    static class RecommendAppRemoveMatcher extends Predicate<RaidersHomeGameModel> {

        final RemoveRecommendIdsTask outer;
        final String absid;

        RecommendAppRemoveMatcher(RemoveRecommendIdsTask _outer, final String str) {

            this.outer = _outer;
            this.absid = str;
        }

        @Override
        public boolean match(RaidersHomeGameModel model) {
            boolean b = this.absid.equals(model.getAbsId());
            return b;
        }
    }

    /**
     * Matches feedback entries by reply text (id) and time.
     */
    static final class FeedBackReplyTimeMatcher extends Predicate<FeedBackModel> {

        private static final long serialVersionUID = 1L;

        final long time;

        final String id;

        FeedBackReplyTimeMatcher(String str, long j) {
            this.id = str;
            this.time = j;
        }

        @Override
        public boolean match(FeedBackModel feedBackModel) {
            // A null entry matches. A non-null entry matches only when its reply equals id and its
            // time equals time, and getReplyStr must then be non-null.
            return feedBackModel == null || (feedBackModel.getReplyStr().equals(this.id) && feedBackModel.getTime() == this.time);
        }
    }

    /**
     * Matches feedback entries that have a reply.
     */
    static final class RepliedFeedBackMatcher extends Predicate<FeedBackModel> {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean match(FeedBackModel model) {
            // TextUtils.isEmpty is true for both null and "", so entries with no reply text are
            // rejected.
            return model != null && !TextUtils.isEmpty(model.getReplyStr());
        }
    }
}
