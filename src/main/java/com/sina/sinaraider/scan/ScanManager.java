/*
 * Singleton that scans installed packages for games from GameAttentionManager's list and reports
 * progress and results to UI listeners. startScanApp clears scan data, then prepareData snapshots
 * the games into normalList and the packages into pkgInfoList and builds a thread pool, and start
 * submits one ScanTask per game. Each task matches every package against the game's patterns with
 * isMatch, adds progress under the manager's lock and ends in taskfinish, where the last task,
 * unless stopped, picks a finish type, may request recommendations, posts the finish and saves
 * results. Listener notifications are posted to the UI thread as Runnables.
 */
package com.sina.sinaraider.scan;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GameListModifiedListener;
import com.sina.sinaraider.request.process.PublicDBUtils;
import com.sina.sinaraider.request.process.RaidersHomeGameCallback;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.GamePackageModel;
import com.sina.sinaraider.requestmodel.RecommendAppRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserStateListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * It listens for game list changes and for user login and logout, so that it can rebuild or clear
 * its scan data.
 */
public class ScanManager implements GameListModifiedListener, UserChangeListener,
        UserStateListener, Serializable {

    /**
     * 自动扫描在主线程延迟执行的时间
     */
    private static final int AUTO_SCAN_DELAY_TIME = 1000 * 120;

    /**
     * finishType-正常完成
     */
    public static final int SCAN_FINISH_TYPE_NORMAL = 0;

    /**
     * finishType-推荐列表为空
     */
    public static final int SCAN_FINISH_TYPE_NULL = 1;

    /**
     * finishType-没有扫描到游戏，请求推荐
     */
    public static final int SCAN_FINISH_TYPE_RECOMMEND = 2;

    /**
     * finishType-获取到推荐列表
     */
    public static final int SCAN_FINISH_TYPE_RECOMMEND_LIST = 3;

    /**
     * finishType-没有扫描到已安装游戏列表
     */
    public static final int SCAN_FINISH_NO_GAME_LIST = 4;

    /**
     * 扫描默认
     */
    public static final int SCAN_MANAGER_STATE_DEFAULT = 1;

    /**
     * 扫描开始
     */
    public static final int SCAN_MANAGER_STATE_START = 2;

    /**
     * 扫描停止
     */
    public static final int SCAN_MANAGER_STATE_STOP = 3;

    /**
     * 扫描结束
     */
    public static final int SCAN_MANAGER_STATE_FINISH = 4;

    /**
     * view type 默认
     */
    public static final int SCAN_START_DEFAULT = 0;

    /**
     * view type 首次扫描进度条
     */
    public static final int SCAN_START_PROGRESS = 1;

    /**
     * view type 扫描小红点出现
     */
    public static final int SCAN_START_REDDOT = 2;

    /**
     * view type 设置扫描小红点出现
     */
    public static int SCAN_START_SET_REDDOT_SHOWING = 3;

    /**
     * view type 设置扫描小红点消失
     */
    public static int REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR = 4;

    /**
     * Created at class load. The static block below relies on this initializer appearing above it,
     * so instance is already non-null when it is passed to addManager.
     */
    protected static ScanManager instance = new ScanManager();

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static ScanManager getInstance() {
        return instance;
    }

    /**
     * Replaced in prepareData when packages are found. The previous pool is shut down first, so it
     * accepts no new tasks while already-submitted ones may still run.
     */
    private ExecutorService threadExecutor = null;

    /**
     * Futures of the submitted ScanTasks, which stopScanApp and destroyThread cancel.
     */
    private List<Future<?>> futureList = new ArrayList<Future<?>>();

    /**
     * Games that were found installed but not attended, added by worker threads under the
     * manager's lock. Copy-on-write lets UI-thread readers such as getNoAttentionList iterate
     * while workers add.
     */
    private CopyOnWriteArrayList<RaidersHomeGameModel> scanList = new CopyOnWriteArrayList<RaidersHomeGameModel>();

    /**
     * Games keyed by getAbsId; an entry with the same id replaces an earlier one, so each id is
     * scanned once. Also used by isGameInstalled and getGamePackageName.
     */
    private Map<String, RaidersHomeGameModel> normalList = new HashMap<String, RaidersHomeGameModel>();

    /**
     * Snapshot of installed packages taken in prepareData; scanProcess reads it by index from 0 to
     * totalNum - 1.
     */
    private List<PackageInfo> pkgInfoList;

    private int totalNum = 0;

    /**
     * Accumulates from 0 toward 100 and is written only inside the synchronized calculateProgress.
     */
    double progress = 0;// 当前扫描整体进度百分比即"1%"

    /**
     * Percent for each (game, package) pair, 100 / (games * packages); e.g. 5 games and 200
     * packages give 0.1 each.
     */
    private double weight = 0;// 每个应用占的进度权重百分比，包括：未关注和已关注两种

    /**
     * Counts finished ScanTasks; when it reaches normalList.size(), taskfinish ends the scan.
     */
    private int taskNum = 0;// 任务完成数字

    /**
     * Increased together with each addition to scanList and sent to listeners as the running
     * count.
     */
    private int scanNotAttentionNum = 0;// 扫描到的未关注游戏数

    private int state = SCAN_MANAGER_STATE_DEFAULT;// [ 1:Default, 2:Start, 3:Stop, 4:Finish ]

    /**
     * A single instance is reused for every delayed auto-scan post.
     */
    private AutoScanRunnable mAutoScanRunnable = new AutoScanRunnable();

    private int finishType = SCAN_FINISH_TYPE_NORMAL;// 完成时的原因

    /**
     * 初始化扫描程序，延迟启动自动扫描
     */
    public void initScanApp() {
        // 启动自动扫描
        LogUtils.d("ScanGame", "=======initScanApp=========");
        // The scan is attempted on the UI thread 1000 * 120 ms = 120 s after this call, and only
        // if the state is still default at that time.
        RunningEnvironment.getInstance().runOnUiThreadDelay(mAutoScanRunnable, AUTO_SCAN_DELAY_TIME);
    }

    public void setScanManagerState(int state) {
        this.state = state;
    }

    public int getScanManagerState() {
        return state;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }

    /**
     * The view type chosen at the last scan start; a user change sets
     * REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR.
     */
    private int viewType = SCAN_START_DEFAULT;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * 判断是否第一次启动
     */
    private boolean isFirst() {
        // Returns true only on the first successful call: the stored flag defaults to false, and
        // that call saves true, so later calls return false. Any exception returns false.
        boolean mBoolean = true;
        try {
            mBoolean = PreferenceUtil.getBoolean(RunningEnvironment.getInstance()
                    .getApplicationContext(), AppConstants.PREFERENCE_NAME,
                    AppConstants.KEY_FIRST_SCAN, false);
            if (!mBoolean) {
                PreferenceUtil.saveBoolean(RunningEnvironment.getInstance()
                        .getApplicationContext(), AppConstants.PREFERENCE_NAME,
                        AppConstants.KEY_FIRST_SCAN, true);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Runs on the UI thread after the delay and starts a scan only from the default state, so a
     * scan that has started, stopped or finished is left alone. Its own viewType field is copied
     * into the manager's through setViewType.
     */
    class AutoScanRunnable implements Runnable {
        int viewType = SCAN_START_DEFAULT;

        @Override
        public void run() {
            // 启动扫描
            if (getScanManagerState() == SCAN_MANAGER_STATE_DEFAULT) {
                // The first auto scan ever shows the progress view; later ones show the red dot.
                if (isFirst()) {
                    viewType = SCAN_START_PROGRESS;
                } else {
                    viewType = SCAN_START_REDDOT;
                }
                setViewType(viewType);
                LogUtils.d("ScanGame", "[ viewType: " + getViewType() + " ]");
                // onStart is queued on the UI thread before startScanApp runs, so listeners see
                // the start before any progress or count posts.
                notifyScanCallbackStart(viewType);
                startScanApp();
            }
        }
    }

    /**
     * Resets the counters and scanList, rebuilds normalList, snapshots the installed packages and
     * creates the worker pool. It runs at each scan start and when the game list changes outside a
     * scan.
     */
    private void prepareData() {
        taskNum = 0;
        scanNotAttentionNum = 0;
        progress = 0;
        scanList.clear();

        List<RaidersHomeGameModel> listAttent = GameAttentionManager.getInstance().getSortedGameList();

        // normalList is rebuilt only from a non-empty list; with a null or empty list the previous
        // entries stay.
        if (listAttent != null && listAttent.size() > 0) {
            normalList.clear();
            for (RaidersHomeGameModel tmpModel : listAttent) {
                normalList.put(tmpModel.getAbsId(), tmpModel);
            }
        }

        // get installed packages on device
        if (normalList != null && normalList.size() > 0) {
            pkgInfoList = RunningEnvironment.getInstance().getApplicationContext().getPackageManager()
                        .getInstalledPackages(0);
            // totalNum and the pool change only when normalList is non-empty and packages are
            // found; otherwise the previous values remain.
            if (pkgInfoList != null && pkgInfoList.size() > 0) {
                totalNum = pkgInfoList.size();
                if (threadExecutor != null) {
                    threadExecutor.shutdown();
                }
                // One extra thread per 1000 (package, game) pairs: e.g. 300 packages and 10 games
                // give 3000 / 1000 + 1 = 4 threads, and fewer than 1000 pairs give 1.
                threadExecutor = Executors.newFixedThreadPool(totalNum * normalList.size() / 1000 + 1,
                        new ScanThreadFactory(this));
            }
        }
    }

    /**
     * One task per game. interval is the sleep in milliseconds after each package when the game
     * has no package patterns.
     */
    private class ScanTask implements Runnable {
        private RaidersHomeGameModel model;

        private int interval;

        public ScanTask(RaidersHomeGameModel model, int interval) {
            this.model = model;
            this.interval = interval;
        }

        @Override
        public void run() {
            LogUtils.d("ScanGame", "[gametitle: " + model.getAbstitle() + "]");
            scanProcess(model, interval);
        }
    }

    /**
     * With no games, it finishes at once with SCAN_FINISH_NO_GAME_LIST and saves the just-cleared
     * scanList. Otherwise it sets weight and submits one task per game while the state stays
     * START.
     */
    private void start() {
        if (normalList == null || normalList.size() <= 0) {
            // no More Game;
            setScanManagerState(SCAN_MANAGER_STATE_FINISH);
            setFinishType(SCAN_FINISH_NO_GAME_LIST);
            // finish scan process
            notifyScanCallbackFinish(null);
            // save scan list to db
            PublicDBUtils.saveHomeGamesInBackground(scanList);
        } else {
            int interval = 1;
            // Set before any task is submitted, because the workers read it; e.g. 4 games and 250
            // packages give 100 / 1000 = 0.1.
            weight = 100d / (normalList.size() * totalNum);
            for (RaidersHomeGameModel model : normalList.values()) {
                // Checking the state for each game stops further submissions if stopScanApp or
                // destroyThread changes it during this loop.
                if (getScanManagerState() == SCAN_MANAGER_STATE_START) {
                    ScanTask scanTask = new ScanTask(model, interval);
                    // Needs the pool built by prepareData; submit runs the task on one of its
                    // threads.
                    futureList.add(threadExecutor.submit(scanTask));
                }
            }
        }
    }

    public void startScanApp() {
        LogUtils.d("ScanGame", "=======startScanApp [ viewType: " + getViewType() + " ]");
        // START must be set before start runs, because start submits tasks only in this state.
        // prepareData must come before start, because start uses normalList, totalNum and the
        // pool.
        setScanManagerState(SCAN_MANAGER_STATE_START);

        // before scan, should cleared the db
        PublicDBUtils.clearScanSetting(RunningEnvironment.getInstance().getApplicationContext());
        PublicDBUtils.clearNotAttentionGames();
        prepareData();
        start();
    }

    /**
     * 停止扫描程序，取消所有扫描任务并保存当前扫描结果
     */
    public void stopScanApp() {
        LogUtils.d("ScanGame", "=======stopScanApp");
        // STOP makes taskfinish skip its finish handling, so tasks that end after a stop post no
        // second finish.
        setScanManagerState(SCAN_MANAGER_STATE_STOP);
        for (Future<?> future : futureList) {
            if (future != null && !future.isCancelled()) {
                // cancel(true) keeps queued tasks from starting and interrupts running ones.
                future.cancel(true);
            }
        }
        // Listeners get the progress and not-attended list as they are when the posted task runs.
        notifyScanCallbackInterrupt();
        PublicDBUtils.saveHomeGamesInBackground(scanList);// 保存当前扫描到的数据
    }

    /**
     * 中止线程池的所有线程，go to destroy thread
     */
    public void destroyThread() {
        LogUtils.d("ScanGame", "=======destroyThread");
        // FINISH stops start from submitting more tasks. Unlike stopScanApp, this method posts no
        // notification and saves nothing; taskfinish calls it when the last task ends.
        setScanManagerState(SCAN_MANAGER_STATE_FINISH);
        // stop all threads immediately
        for (Future<?> future : futureList) {
            if (future != null && !future.isCancelled()) {
                future.cancel(true);
            }
        }
    }

    /**
     * 中止线程池的所有线程，并重置viewType
     */
    public void destroy() {
        destroyThread();
        setViewType(SCAN_START_DEFAULT);
    }

    public List<RaidersHomeGameModel> getNoAttentionList() {
        // Builds a new list on each call from scanList entries whose getAttentioned is false, so
        // callers can change it without touching scanList.
        List<RaidersHomeGameModel> templist = new ArrayList<RaidersHomeGameModel>();
        for (RaidersHomeGameModel tmpModel : scanList) {
            if (tmpModel.getAttentioned() == false) {
                templist.add(tmpModel);
            }
        }
        return templist;
    }

    public void notifyScanCallbacksScanNum(int scanNum, Object data) {
        // Each notify method wraps its arguments in a task and posts it to the UI thread, so
        // worker threads can call it; the task runs later, not before the method returns.
        RunningEnvironment.getInstance().runOnUiThread(new ScanNumNotifyTask(this, scanNum, data));
    }

    public void notifyScanCallbacksProgress(double progress) {
        RunningEnvironment.getInstance().runOnUiThread(new ProgressNotifyTask(this, progress));
    }

    public void notifyScanCallbackInterrupt() {
        RunningEnvironment.getInstance().runOnUiThread(new InterruptNotifyTask(this));
    }

    public void notifyScanCallbackStart(int scanType) {
        RunningEnvironment.getInstance().runOnUiThread(new StartNotifyTask(this, scanType));
    }

    public void notifyScanCallbackFinish(final List<RaidersHomeGameModel> scanList) {
        // The parameter hides the scanList field. It is the extra list passed to onFinished,
        // either recommendations or null, while FinishNotifyTask reads the scan results from the
        // field when it runs.
        RunningEnvironment.getInstance().runOnUiThread(new FinishNotifyTask(this, scanList));
    }

    private String getRealPackageName(String pUrl) {
        // Removes every ".*", e.g. "com.game.*" becomes "com.game" and "com.*.game" becomes
        // "com.game".
        String subStr = pUrl.replaceAll("\\.\\*", "");// xxx.xxx.*
        return subStr;
    }

    private String getRealPackageNameWithoutStarPrefix(String pUrl) {
        // Removes every "*.", e.g. "*.game.hd" becomes "game.hd".
        String subStr = pUrl.replaceAll("\\*\\.", "");// *.xxx.xxx
        return subStr;
    }

    /**
     * 判断当前数据库游戏包名和设备包名 是否一致
     * 
     * @param packageOnDevice
     *            设备包名
     * @param tmpUrlConfig
     *            数据库
     */
    private boolean isMatch(String packageOnDevice, String tmpUrlConfig) {
        // Any exception, such as from substring on an unexpected input, is logged and leaves the
        // result false.
        boolean isMatch = false;
        try {
            // match package without "."(dot)
            // com.sina.xxx.xxx.*
            if (!packageOnDevice.contains(".")) {
                // A device package without a dot matches only an identical config string.
                isMatch = packageOnDevice.equals(tmpUrlConfig);
            } else {
                if (tmpUrlConfig.contains("*")) {
                    if (tmpUrlConfig.startsWith("*.")) {// *.xxx.xxx
                        // A leading "*." drops the device package's first segment: "com.game.hd"
                        // becomes "game.hd" and matches "*.game.hd".
                        String curToLastConfig = packageOnDevice.substring(packageOnDevice
                                .indexOf(".") + 1);
                        isMatch = curToLastConfig.equals(getRealPackageNameWithoutStarPrefix(tmpUrlConfig));
                    } else if (tmpUrlConfig.endsWith(".*")) {// com.sina.xxx.xxx.*
                        // A trailing ".*" drops the last segment: "com.game.hd" becomes "com.game"
                        // and matches "com.game.*".
                        String substr = packageOnDevice.substring(0,
                                packageOnDevice.lastIndexOf("."));
                        isMatch = substr.equals(getRealPackageName(tmpUrlConfig));
                    } else { // com.*.xxx.xxx
                        // For a middle ".*.", the device package keeps the text before the
                        // wildcard's position, skips the next segment and keeps the rest. E.g.
                        // with "com.*.game", begIndex is 3, and "com.foo.game" gives "com" +
                        // ".game" = "com.game", equal to the config with ".*" removed.
                        int begIndex = tmpUrlConfig.indexOf(".*.");
                        if (begIndex >= 0) {
                            String substrF = packageOnDevice.substring(0, begIndex);
                            String substrM = packageOnDevice.substring(begIndex + 1);// 跳过"."，所以+1
                            String subStr = substrF + substrM.substring(substrM.indexOf("."));
                            isMatch = subStr.equals(getRealPackageName(tmpUrlConfig));
                        } else {
                            // A "*" in any other place is not a wildcard, so the strings are
                            // compared exactly.
                            isMatch = packageOnDevice.equals(tmpUrlConfig);
                        }
                    }
                } else {
                    isMatch = packageOnDevice.equals(tmpUrlConfig);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("ScanGame", "isMatch()-->pUrl:" + tmpUrlConfig);
        }
        return isMatch;
    }

    private void scanProcess(RaidersHomeGameModel model, int interval) {
        // Runs on a pool thread for one game. Each package adds weight in total on either branch,
        // so one game adds totalNum * weight = 100 / games percent; e.g. 4 games add 25 each.
        boolean isExsited = false;
        String packageOnDevice;
        List<String> tempPkgList = new ArrayList<String>();// save local device packagename into list to make easy for judgement
        for (int i = 0; i < totalNum; i++) {
            List<String> configPkgList = model.getPackageURL();
            double subWeight = weight;
            if (configPkgList != null && configPkgList.size() > 0) {
                // 计算子进度权重，单个词汇进度权重 = 各个应用总进度/子应用个数
                subWeight = weight / configPkgList.size();
                if (configPkgList != null && configPkgList.size() > 0) {
                    packageOnDevice = pkgInfoList.get(i).packageName;
                    for (int j = 0; j < configPkgList.size(); j++) {
                        String tmpUrlConfig = configPkgList.get(j);
                        // Comparison goes on after a hit, because each pattern must still add its
                        // progress share.
                        if (isMatch(packageOnDevice, tmpUrlConfig)) {
                            isExsited = true;// 扫描到game
                            if (!tempPkgList.contains(packageOnDevice)) {
                                tempPkgList.add(packageOnDevice);
                            }
                        }
                        LogUtils.d(
                                "ScanGame",
                                "[ i: " + i + ",   j: " + j + ",   packageOnDevice: "
                                        + packageOnDevice + ",   currentUrl:" + tmpUrlConfig + " ]");
                        calculateProgress(model, subWeight);// 进度需要顺序累积

                    }
                }
            } else {
                // A game without patterns still adds a full weight for each package, so overall
                // progress can reach 100.
                calculateProgress(model, subWeight);// 进度需要顺序累积
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (isExsited) {
            if (!model.getAttentioned()) {// 判断应用是否已经关注
                // The increment, the addition and the posted count happen together under the lock,
                // so listeners get the counts in order and no two tasks report the same number.
                synchronized (this) {
                    scanNotAttentionNum++;
                    scanList.add(model);
                    notifyScanCallbacksScanNum(scanNotAttentionNum, model);
                }
            }
        }

        // Reached even when nothing matched, so every submitted task counts toward completion.
        taskfinish(model);
    }

    /**
     * 累加整体扫描进度，整数进度变化时通知前端
     */
    private synchronized void calculateProgress(RaidersHomeGameModel model, double subWeight) {
        // Synchronized because all workers add to the shared progress.
        model.setScanprogress(subWeight);
        double lastProgress = progress;
        progress += subWeight;
        // Posts only when the integer part changes, e.g. 12.9 to 13.05 posts but 13.05 to 13.9
        // does not, which limits a scan to about 100 progress posts.
        if ((int) progress != (int) lastProgress) {
            notifyScanCallbacksProgress(progress);
        }
        LogUtils.d("ScanGame", "[ progress: " + progress + ",  model:" + model.getAbstitle() + " ]");
    }

    /**
     * 管理taskNum，判断是否结束线程池
     * 
     * @param model
     */
    private synchronized void taskfinish(RaidersHomeGameModel model) {
        // The lock makes the increment and the completion check atomic across workers.
        taskNum++;
        LogUtils.d("ScanGame", "=======taskfinish [ totalNum:" + normalList.size() + ",  taskNum: "
                + taskNum + ",  model:" + model.getAbstitle() + " ]");
        if (taskNum >= normalList.size()) {
            // A stopped scan already notified and saved in stopScanApp, so nothing more happens
            // here.
            if (getScanManagerState() != SCAN_MANAGER_STATE_STOP) {// 结束线程池
                destroyThread();

                // 没有扫描到游戏时请求推荐列表
                if (scanList.size() > 0) {
                    setFinishType(SCAN_FINISH_TYPE_NORMAL);
                } else {
                    // When no game is found, RECOMMEND is posted with the finish below, and
                    // RecommendCallback may later post another finish with RECOMMEND_LIST or NULL.
                    setFinishType(SCAN_FINISH_TYPE_RECOMMEND);

                    requestRecommendGames();
                }
                // 通知前端扫描完成
                notifyScanCallbackFinish(null);
                // 保存扫描到的列表
                PublicDBUtils.saveHomeGamesInBackground(scanList);
            }
        }
    }

    /**
     * 根据ＩＤ获取关联的packageURL
     * 
     * @param strId
     */
    public List<String> getPackageUrlById(String strId) {
        // Searches only the games found by the scan, comparing ids without regard to case. Returns
        // that game's getPackageURL value, or a new empty list when no id matches.
        List<String> packageURL = new ArrayList<String>();
        for (RaidersHomeGameModel tmpModel : scanList) {
            if (tmpModel.getAbsId().equalsIgnoreCase(strId)) {
                packageURL = tmpModel.getPackageURL();
                return packageURL;
            }
        }
        return packageURL;
    }

    public double getCurrentProgress() {
        // InterruptNotifyTask reads this when it runs, so it reflects progress at that moment.
        return progress;
    }

    /**
     * 游戏列表变化时，若当前未在扫描则重新准备扫描数据
     */
    @Override
    public void onGameListModified() {
        // Skipped while a scan runs, so the workers keep stable data. Otherwise prepareData also
        // clears scanList and resets progress.
        if (ScanManager.SCAN_MANAGER_STATE_START != getScanManagerState()) {
            prepareData();
        }
    }

    /**
     * if user logout, clear all scan data
     * 
     * @param item
     */
    @Override
    public void onUserRemoved(UserItem item) {
        // Back to default, so AutoScanRunnable would start a scan if it runs after this.
        setScanManagerState(SCAN_MANAGER_STATE_DEFAULT);
        setViewType(REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
        // 去除所有保存的扫描数据
        clearData();
    }

    /**
     * user added, user maybe has change,delete all datas
     * 
     * @param id
     * @param paltform
     * @param info
     */
    @Override
    public void onUserAdded(String id, PlatformType paltform, UserItem info) {
        setScanManagerState(SCAN_MANAGER_STATE_DEFAULT);
        setViewType(REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
        clearData();
    }

    /**
     * Clears the in-memory results and the stored recommendation and not-attended lists;
     * normalList and progress stay as they are.
     */
    private void clearData() {
        scanList.clear();
        // when user exited or login, we must delete all recommends
        PublicDBUtils.clearRecommendApps();
        // clear not attentioned games
        PublicDBUtils.clearNotAttentionGames();
    }

    /**
     * 请求推荐列表
     */
    private void requestRecommendGames() {
        // 清除之前的推荐游戏
        PublicDBUtils.clearRecommendApps();
        // Game ids from the sorted attention list, skipping null entries, are joined into the mark
        // sent with the request; an empty list still sends one.
        List<RaidersHomeGameModel> sortedGames = GameAttentionManager.getInstance().getSortedAttentionList();
        List<String> gameIds = new ArrayList<String>();
        if (sortedGames != null && sortedGames.size() > 0) {
            for (RaidersHomeGameModel tmpModel : sortedGames) {
                if (tmpModel != null) {
                    gameIds.add(tmpModel.getGameId());
                }
            }
        }
        String markStr = AppHelper.joinStrings(gameIds);
        requestRecommendData(markStr, new RecommendCallback(this));
    }

    /**
     * 请求推荐游戏列表
     **/
    public void requestRecommendData(String markStr, RaidersHomeGameCallback callback) {
        // Builds a GET list request for RaidersHomeGameModel with cache off and local data on,
        // then sends it without paging. RecommendRequestListener stores or loads the
        // recommendations, and RecommendResultListener routes the outcome to callback.
        String host = ApiConstants.HOST;
        String path = ApiConstants.RECOMMEND_PATH;

        RequestBuilder handleBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheEnabled(false).setPagingEnabled(false).setLocalDataEnabled(true)
                .setUrl(ApiConstants.REQUEST_URL)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RaidersHomeGameModel.class);
        RecommendAppRequestModel model = new RecommendAppRequestModel(host, path);
        model.setMark(markStr);

        RecommendRequestListener requestListener = new RecommendRequestListener(this);
        RecommendResultListener resultListener = new RecommendResultListener(this, callback);
        RequestTaskHelper.sendRequestNoPage(true, model, handleBuilder, resultListener,
                requestListener);
    }

    protected void notifyDataChange(final boolean isSuccess, final List<RaidersHomeGameModel> list,
            final RaidersHomeGameCallback callback) {
        // A null callback drops the result; otherwise NotifyDataChangeTask delivers it on the UI
        // thread.
        if (callback != null) {
            RunningEnvironment.getInstance().runOnUiThread(new NotifyDataChangeTask(this, isSuccess, list, callback));
        }
    }

    public boolean isGameInstalled(String absId) {
        // A game missing from normalList counts as not installed; otherwise installation is
        // checked live through getGamePackageName.
        RaidersHomeGameModel model = normalList.get(absId);
        if (model == null) {
            return false;
        } else {
            String name = getGamePackageName(model);
            if (TextUtils.isEmpty(name)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * absId 就是游戏id，返回该游戏在设备上已安装的包名，未安装时返回null。
     * 
     * @param absId
     */
    public String getGamePackageName(String absId) {
        RaidersHomeGameModel model = normalList.get(absId);
        if (model == null) {
            return null;
        }
        return getGamePackageName(model);
    }

    protected String getGamePackageName(GamePackageModel model) {
        // Queries installed packages again on each call instead of using pkgInfoList. Returns the
        // first device package, in the order PackageManager gives, that matches any pattern, or
        // null if none match or the game has no patterns.
        PackageManager pm = RunningEnvironment.getInstance().getApplicationContext()
                .getPackageManager();
        List<PackageInfo> pkgInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < pkgInfoList.size(); i++) {
            List<String> configPkgList = model.getPackageURL();
            if (configPkgList != null && configPkgList.size() > 0) {
                String packageOnDevice = pkgInfoList.get(i).packageName;
                for (int j = 0; j < configPkgList.size(); j++) {
                    String tmpUrlConfig = configPkgList.get(j);
                    if (isMatch(packageOnDevice, tmpUrlConfig)) {
                        return packageOnDevice;
                    }
                }
            }
        }
        return null;
    }

}
