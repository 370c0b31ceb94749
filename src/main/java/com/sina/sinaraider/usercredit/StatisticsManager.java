/*
 * Keeps per-device launch statistics in the savedStatistics map, keyed by device id. onLoad reads
 * every StatisticsModel record from an object database and hands the map to the UI thread, and
 * onLoaded merges it. initialized() creates this device's record if it is absent and, on a first
 * launch, stamps it, notifies listeners and writes it in the background. Until a record is loaded
 * or created, the getters return true or null.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.OnLoadListener;
import com.android.overlay.OnTimerListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.connection.OnConnectedListener;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinagame.share.listener.AccountListener;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinaraider.stats.TalkingDataHelper;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.helper.TimeFormatUtil;
import com.sina.sinaraider.returnmodel.StatisticsModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsManager implements OnLoadListener, OnTimerListener, OnConnectedListener, AccountListener, Serializable {

    /**
     * This field is initialized before the static block below runs, so addManager always receives
     * a non-null instance.
     */
    protected static StatisticsManager instance = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return instance;
    }

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    protected boolean initialized = false;

    protected String deviceId;

    protected Map<String, StatisticsModel> savedStatistics;

    public StatisticsManager() {
        // The device id is fixed at construction and is the key for every lookup in
        // savedStatistics.
        deviceId = TalkingDataHelper.getDeviceId(RunningEnvironment.getInstance().getApplicationContext());
        savedStatistics = new HashMap<String, StatisticsModel>(4);
    }

    protected String getDbName() {
        return DBConstant.STATISTICS_DB_NAME.getPath();
    }

    @Override
    public void onLoad() {
        // onLoad never touches savedStatistics; it collects into a fresh map that is passed to the
        // UI thread.
        Map<String, StatisticsModel> statistics = new HashMap<String, StatisticsModel>(4);
        ObjectDatabase odb = new ObjectDatabase(getDbName());
        try {
            odb.open();

            List<StatisticsModel> models = odb.queryAll(StatisticsModel.class);
            if (models != null) {
                for (StatisticsModel model : models) {
                    // Records that are null or have a null device id are skipped; if two records
                    // share an id, the later one in query order replaces the earlier.
                    if ((model != null) && (model.getDeviceId() != null)) {
                        statistics.put(model.getDeviceId(), model);
                    }
                }
            }
        } finally {
            // Closing in finally releases the database even if open or the query throws; in that
            // case no notifier is posted.
            odb.close();
        }

        RunningEnvironment.getInstance().runOnUiThread(new StatisticsLoadedNotifier(this, statistics));
    }

    protected void onLoaded(Map<String, StatisticsModel> statistics) {
        // putAll overwrites any entry with the same device id, including one that initialized()
        // has already created.
        savedStatistics.putAll(statistics);
        LogUtils.d("ENV", "Statistics loaded");
    }

    public boolean isDeviceFirstLaunch() {
        StatisticsModel model = savedStatistics.get(deviceId);

        // Having no record yet counts as a first launch.
        if (model == null) {  // will be initialized
            return true;
        } else {
            return model.isFirstLaunch();
        }
    }

    public String getDeviceFirstLaunchTime() {
        StatisticsModel model = savedStatistics.get(deviceId);
        // Stays null when no record exists for this device.
        String formattedTime = null;

        if (model != null) {
            formattedTime = TimeFormatUtil.formatElapsedTimeSafe(model.getFirstLaunchTimestamp());
        }

        return formattedTime;
    }

    public void launchStarted() {
        LogUtils.d("ENV", "launchStarted()");
        initialized();
    }

    public void initialized() {
        StatisticsModel model = savedStatistics.get(deviceId);

        // A new record is stored in the map and written at once; the first-launch block below may
        // write it a second time.
        if (model == null) {
            model = new StatisticsModel();
            model.setDeviceId(deviceId);
            savedStatistics.put(deviceId, model);
            requestToWriteData(model);
        }

        // The flag is cleared before notifying, so a second call on the same record does not fire
        // the first-launch notifications again.
        if (model.isFirstLaunch()) {
            model.setFirstLaunch(false);
            model.setFirstLaunchTimestamp(System.currentTimeMillis());
            // Managers are called directly on the calling thread; then two notifiers are posted to
            // the UI thread, one at once and one after 5000 ms.
            onDeviceFirstLaunch(deviceId);
            notifyDeviceFirstLaunch(deviceId);
            notifyDeviceFirstLaunchedDelay(deviceId);
            requestToWriteData(model);
        }
    }

    public String getDeviceId() {
        // Returns the id stored in this device's record, so it is null until onLoaded or
        // initialized has put a record in the map, even though the deviceId field is already set.
        StatisticsModel model = savedStatistics.get(deviceId);
        String res = null;
        if (model != null) {
            res = model.getDeviceId();
        }
        return res;
    }

    @Override
    public void onAccountAdded(AccountItem account) {
    }

    @Override
    public void onTimer() {
    }

    @Override
    public void onConnected(ConnectionType type) {
    }

    protected void onDeviceFirstLaunch(String deviceId) {
        for (DeviceFirstLaunchListener listener : RunningEnvironment.getInstance()
                .getManagers(DeviceFirstLaunchListener.class)) {
            listener.onDeviceFirstLaunch(deviceId);
        }
    }

    protected void notifyDeviceFirstLaunch(String deviceId) {
        RunningEnvironment.getInstance().runOnUiThread(new FirstLaunchNotifier(this, deviceId));
    }

    protected void notifyDeviceFirstLaunchedDelay(String deviceId) {
        RunningEnvironment.getInstance().runOnUiThreadDelay(new FirstLaunchDelayNotifier(this, deviceId), 5000);
    }

    protected void requestToWriteData(StatisticsModel model) {
        // Every call schedules its own StatisticsWriter through runInBackground, so the write
        // happens off the calling thread.
        RunningEnvironment.getInstance().runInBackground(new StatisticsWriter(this, model));
    }

}
