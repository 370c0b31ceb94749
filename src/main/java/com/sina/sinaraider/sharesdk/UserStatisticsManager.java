/*
 * Keeps the current user's new-message count in memory and in an object database, as a singleton
 * registered with RunningEnvironment in the static initializer. onLoad reads the first stored
 * record and posts it to the UI thread, and onLoaded adopts it only when it has an account. Adding
 * a user creates the in-memory record and removing one drops it. Incoming counts and manual clears
 * update the record, write it via a background StatisticsWriteTask and post a change notice to the
 * UI thread.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.OnLoadListener;
import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.DBConstant;

import java.io.Serializable;
import java.util.List;

/**
 * 用户统计相关Manager,包括自动启动加载用户统计信息、统计新消息数量的清空
 */
public class UserStatisticsManager implements OnLoadListener, UserChangeListener, UserStateListener, ShareUserListener, Serializable {

    protected static UserStatisticsManager instance = null;

    /**
     * Shared live record; it is null until a user is added or loaded data with an account arrives,
     * and reset to null when the user is removed.
     */
    protected UserStatistics statistics;

    static {
        instance = new UserStatisticsManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static UserStatisticsManager getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        // Reads go into this local object, not the field; it reaches the manager only through the
        // LoadedStatisticsCallback posted below.
        final UserStatistics statistics = new UserStatistics();
        ObjectDatabase db = new ObjectDatabase(getDbName());
        try {
            db.open();
            List<UserStatistics> list = db.queryAll(UserStatistics.class);
            // Only the first stored record is used; an empty database still posts the fresh
            // default object.
            if(list != null && list.size() > 0) {
                if(list.get(0) != null) {
                    statistics.objectUpdate((UserStatistics) list.get(0));
                }
            }
        } finally {
            // Closed in finally so a failing query does not leave the database open.
            db.close();
        }
        RunningEnvironment.getInstance().runOnUiThread(new LoadedStatisticsCallback(this, statistics));
    }
    
    
    
    protected String getDbName() {
        return DBConstant.USER_STATISTICS_DB_NAME.getPath();
    }

    protected void onLoaded(UserStatistics data) {
        // Data without an account is ignored; otherwise it is copied into the existing object, so
        // the field keeps its identity.
        if(data != null && data.getAccount() != null) {
            if(statistics == null) {
                statistics = new UserStatistics();
            }
            statistics.objectUpdate(data);
        }
    }

    @Override
    public void onUserRemoved(UserItem user) {
        statistics = null;
        requestToRemoveData();
    }

    @Override
    public void onUserAdded(String number, PlatformType platform, UserItem user) {
        // A fresh record is made only when none exists; a surviving record keeps its old count
        // while just the account changes.
        if(statistics == null) {
            statistics = new UserStatistics();
        }
        statistics.setAccount(number);
        requestToWriteData(statistics);
    }




    protected void requestToRemoveData() {
        ObjectDatabase db = new ObjectDatabase(getDbName());
        db.handleError();
    }

    protected void requestToWriteData(final UserStatistics statistics) {
        RunningEnvironment.getInstance().runInBackground(new StatisticsWriteTask(this, statistics));
    }

    public int getCurrentNewMsgCount() {
        // 0 when no record exists.
        return statistics != null ? statistics.getNewMsgCount() : 0;
    }

    @Override
    public void OnUserStatisticsReceived(String number, int newMsgCount) {
        if(statistics != null && statistics.getAccount() != null) {
            // checkChanged decides whether to write and notify; when it returns false nothing is
            // stored or announced. Counts are ignored entirely while the record is missing or has
            // no account.
            if(statistics.checkChanged(number, newMsgCount)) {
                statistics.setNewMsgCount(newMsgCount);
                requestToWriteData(statistics);
                onUserStatisticsChanged(number);
            } 
        }
        
    }

    protected void onUserStatisticsChanged(String number) {
        RunningEnvironment.getInstance().runOnUiThread(new UserStatisticsChangedNotifier(this, number));
    }

    public void manualClearMsgCount() {
        if(statistics != null && statistics.getAccount() != null) {
            // An already-zero count returns early with no write or notice; e.g. a count of 5
            // becomes 0, is written, and a change is posted for the stored account.
            if(statistics.getNewMsgCount() != 0) {
                statistics.setNewMsgCount(0);
                String number = statistics.getAccount();
                requestToWriteData(statistics);
                onUserStatisticsChanged(number);
            }
        }
    }




    /**
     * db4o predicate matching stored records whose account equals the write task's account
     * ignoring case, e.g. "Abc" matches "abc". Null records never match.
     */
    static class SameAccountMatcher extends Predicate<UserStatistics> {
        final StatisticsWriteTask task;

        SameAccountMatcher(StatisticsWriteTask staticswritetask) {
            super();
            task = staticswritetask;
        }

        @Override
        public boolean match(UserStatistics usermodel) {
            return usermodel != null && usermodel.getAccount().equalsIgnoreCase(task.statistics.getAccount());
        }
    }
}
