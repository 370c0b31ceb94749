/*
 * Builds and drives the settings screen. onCreateView inflates the layout, and bindViews wires
 * each row to onClick, which dispatches on the view id. A cache clear runs from
 * showClearCacheDialog through ClearConfirmListener and startClearCache to ClearCacheRunnable on a
 * worker thread; onClearFinished then recomputes the size through refreshCacheSize and hides the
 * loading dialog. The size shown is the sum, in megabytes, of three parts: the image-loader cache
 * folder, the Fresco main disk cache and the database files picked by getDbCacheSize. In debug
 * builds, debugLogs collects the sizing messages, and a long press on the clear-cache row shows
 * them.
 */
package com.sina.sinaraider.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.engine.base.storage.InternalStorageUtils;
import com.sina.engine.base.manager.EngineManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AboutActivity;
import com.sina.sinaraider.activity.GuideActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.PushSettingActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.DebugConfig;
import com.sina.sinaraider.custom.view.CustomDialogs;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.db.DataChangeListener;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.request.process.CheckStatusStore;
import com.sina.sinaraider.sharesdk.LogoutDialog;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStateListener;
import com.sina.sinaraider.usercredit.FrescoConfigProvider;
import com.sina.sinaraider.usercredit.InfoDialog;
import com.sina.sinaraider.usercredit.NetworkChecker;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen. onResume() adds the data-change, user-change and user-state listeners, and onPause() removes
 * the same three, so callbacks arrive only between those calls.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener,
        DataChangeListener, UserChangeListener, UserStateListener {

    private TextView cacheSizeText;
    private TextView versionText;
    /**
     * Created in onCreate; ClearConfirmListener shows it before the clear starts, and
     * onClearFinished dismisses it.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Created lazily, and only in debug builds, by refreshCacheSize or getDbCacheSize. It is never
     * cleared here, so each refresh appends more lines; ShowCacheInfoListener prints them.
     */
    List<String> debugLogs;
    private View pushRow;
    private View textSetRow;
    private View clearCacheRow;
    private View guideRow;
    private View checkNewRow;
    private View helpRow;
    private View rateRow;
    private View aboutRow;
    private View logoutRow;
    private View titleLayout;
    protected SlideSwitch wifiSwitch;
    /**
     * Read once in onCreate, defaulting to true, and used only to set the switch's first state.
     */
    private boolean wifiOnlyEnabled;
    private ImageView backButton;
    /**
     * Megabyte text for the size label, rebuilt on each refreshCacheSize.
     */
    private String totalCacheSize = "0.00";
    /**
     * Replaced with a new builder on every clear-cache click.
     */
    private CustomDialogs.AlertDialogBuilder clearDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls run before onCreateView, so setupMenuItems can set the switch from
        // wifiOnlyEnabled.
        initLoadingDialog();
        loadWifiSetting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and bound only when needInflateRootView() is true. Otherwise the
        // existing rootView is returned unchanged.
        if (needInflateRootView()) {
            this.rootView = inflater.inflate(R.layout.setting_fragment, container, false);
            bindViews(this.rootView);
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        // Mirrors onResume(): the same three listener types are removed, here before delegating to super.
        RunningEnvironment.getInstance().removeUIListener(DataChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are registered after super.onResume(). The cache size is recomputed on every call, so
        // the shown value follows any clear done since the last one.
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().addUIListener(DataChangeListener.class, this);
        refreshCacheSize();
    }

    private void loadWifiSetting() {
        // The preference file and the key are both "wifiSetting"; WifiSwitchListener writes the
        // same pair.
        wifiOnlyEnabled = PreferenceUtil
                .getBoolean(getActivity(), "wifiSetting", "wifiSetting", true);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍等...");
    }

    private void bindViews(View contentView) {
        // init title
        setupTitleBar(contentView);

        // init menuItem
        setupMenuItems(contentView);
        // These calls must follow setupMenuItems, which assigns rateRow and checkNewRow; called
        // earlier, they would find both still null.
        updateRateVisibility();
        updateCheckNewVisibility();

    }

    /**
     * The check-new row shows only when CheckStatusStore reports isReview for the application
     * context.
     */
    private void updateCheckNewVisibility() {
        if (CheckStatusStore.getInstance().isReview(
                getActivity().getApplicationContext())) {
            checkNewRow.setVisibility(View.VISIBLE);
        } else {
            checkNewRow.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same pattern as updateCheckNewVisibility, but is driven by isRate.
     */
    private void updateRateVisibility() {
        if (CheckStatusStore.getInstance().isRate(
                getActivity().getApplicationContext())) {
            rateRow.setVisibility(View.VISIBLE);
        } else {
            rateRow.setVisibility(View.GONE);
        }
    }

    private void setupTitleBar(View contentView) {
        titleLayout = contentView.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, "设置");
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources()
                .getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources()
                .getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        backButton = (ImageView) contentView
                .findViewById(R.id.title_turn_return);
        // The back arrow goes through onClick, whose title_turn_return branch finishes the
        // activity.
        backButton.setOnClickListener(this);
    }

    private void setupMenuItems(View v) {
        pushRow = v.findViewById(R.id.rl_push);
        textSetRow = v.findViewById(R.id.rl_text_set);
        clearCacheRow = v.findViewById(R.id.rl_clear_cache_set);
        guideRow = v.findViewById(R.id.rl_yindao);
        // Once the prologue has been passed, the guide row is hidden.
        if (QaManager.getInstance().passPrologue() == true) {
            guideRow.setVisibility(View.GONE);

        } else {
            guideRow.setVisibility(View.VISIBLE);
        }
        checkNewRow = v.findViewById(R.id.rl_check_new);
        helpRow = v.findViewById(R.id.rl_help);
        rateRow = v.findViewById(R.id.rl_dafen);
        aboutRow = v.findViewById(R.id.rl_about);
        logoutRow = v.findViewById(R.id.rl_logout);

        // Login state is read once at bind time; onUserAdded and onUserRemoved change the row
        // afterwards.
        if (UserManager.getInstance().isLogin()) {
            logoutRow.setVisibility(View.VISIBLE);
        } else {
            logoutRow.setVisibility(View.GONE);
        }

        pushRow.setOnClickListener(this);
        textSetRow.setOnClickListener(this);
        // The long-press debug dump exists only in debug builds; the short click is always wired.
        if (DebugConfig.DEBUG) {
            clearCacheRow.setOnLongClickListener(new ShowCacheInfoListener());
        }
        clearCacheRow.setOnClickListener(this);
        guideRow.setOnClickListener(this);
        checkNewRow.setOnClickListener(this);
        helpRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

        cacheSizeText = (TextView) v.findViewById(R.id.tv_size);
        versionText = (TextView) v.findViewById(R.id.setting_version_text);
        versionText.setText(AppHelper.getVersionName(getActivity()));
        wifiSwitch = (SlideSwitch) v.findViewById(R.id.wifi_open_select);
        // The switch starts from the stored preference; toggles go to WifiSwitchListener, which
        // saves the setting and applies it again.
        wifiSwitch.setState(wifiOnlyEnabled);
        wifiSwitch.setSwitchListener(new WifiSwitchListener(this));
        wifiSwitch.setOnClickListener(this);
    }

    /**
     * Sets the image loader and the engine's parallel queue to the same state. Both may download
     * when AppHelper.isWifiAllowed returns true, and both deny network downloads otherwise.
     */
    final void updateNetworkDownloads() {
        if (AppHelper.isWifiAllowed(getActivity())) {
            ImageLoader.getInstance().denyNetworkDownloads(false);
            EngineManager.getInstance().getParallelQueue().setNetworkDenied(false);
        } else {
            ImageLoader.getInstance().denyNetworkDownloads(true);
            EngineManager.getInstance().getParallelQueue().setNetworkDenied(true);
        }
    }

    /**
     * Back finishes the activity with the slide-out animation; true is returned for every key, so
     * every key counts as handled.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id; an id that matches no branch does nothing.
        int i = view.getId();
        if (i == R.id.rl_push) {
            getActivity().startActivity(new Intent(getActivity(), PushSettingActivity.class));
        } else if (i == R.id.rl_text_set) {
            Intent intent = new Intent(getActivity(), TextSettingActivity.class);
            getActivity().startActivity(intent);
        } else if (i == R.id.rl_clear_cache_set) {
            showClearCacheDialog();
        } else if (i == R.id.rl_yindao) {
            // The image loader's memory cache is cleared before the guide screen opens.
            ImageLoader.getInstance().clearMemoryCache();
            Intent intent = new Intent();
            intent.setClass(getActivity(), GuideActivity.class);
            getActivity().startActivity(intent);
        } else if (i == R.id.rl_check_new) {
            // NetworkChecker receives an UpdateCheckRunnable, which calls checkVersionUpdate when
            // run.
            new NetworkChecker(getActivity(), new UpdateCheckRunnable(this));
        } else if (i == R.id.rl_help) {
            AppHelper.openHelpPage(getActivity());
        } else if (i == R.id.rl_dafen) {
            openMarketRating();
            // The rating event is logged after the market intent is attempted, whether or not a
            // store app opened it.
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.SETTING_RATE, "", null);
        } else if (i == R.id.rl_about) {
            getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (i == R.id.title_turn_return) {
            finishActivity();
        } else if (i == R.id.rl_logout) {
            confirmLogout();
        }
    }

    final void checkVersionUpdate() {
        VersionUpdateManager.getInstance().request();
    }

    protected void finishActivity() {
        // overridePendingTransition is called right after finish(), so the exit uses the
        // push_still and push_right_out animations.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Each call starts a separate thread, and ClearCacheRunnable does the deleting off the UI
     * thread.
     */
    public void startClearCache() {
        new Thread(new ClearCacheRunnable(this)).start();
    }

    // Deletes the files below folderPath, keeping the directories; returns true if a subdirectory was found
    public static boolean deleteFolderContents(String folderPath) {
        boolean flag = false;
        File file = new File(folderPath);
        // A missing path or a plain file returns false and deletes nothing.
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: "/cache/" gives "/cache/a.jpg", and "/cache" gets a
            // separator added to give the same path.
            if (folderPath.endsWith(File.separator)) {
                temp = new File(folderPath + tempList[i]);
            } else {
                temp = new File(folderPath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // The recursive call empties the subdirectory but keeps it. flag becomes true for
                // any subdirectory at this level, whatever the nested call returns.
                deleteFolderContents(folderPath + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    public File getImagePipelineCacheDir() {
        // Rebuilds the path from the pipeline config that FrescoConfigProvider supplies for this
        // activity.
        ImagePipelineConfig imagePipelineConfig =
                FrescoConfigProvider.getImagePipelineConfig(getActivity());
        final DiskCacheConfig diskCacheConfig =
                imagePipelineConfig.getMainDiskCacheConfig();
        File cacheDir = diskCacheConfig.getBaseDirectoryPathSupplier().get();
        // The cache lives in a named folder under the supplied base directory: the base path plus
        // getBaseDirectoryName().
        final File finalCacheDir = new File(cacheDir,
                diskCacheConfig.getBaseDirectoryName());
        return finalCacheDir;
    }
    
    /**
     * Returns megabytes as text with two decimals; a missing file gives "0". For example, a
     * 1,572,864-byte file gives "1.50". A directory adds up its files' byte lengths before
     * formatting.
     */
    public static String getFolderSize(File file) {
        // A missing file gives "0", while an existing empty folder gives "0.00"; parseSize reads
        // both as 0.
        String tempSizeStr = "0";
        if (file.exists()) {
            DecimalFormat df = new DecimalFormat("0.00");
            double size = folderBytes(file) / 1024.0 / 1024.0;
            tempSizeStr = df.format(size);
        }
        return tempSizeStr;
    }

    /**
     * Recurses into folders and sums the file lengths; a folder's own length is not added. For
     * example, a folder holding a 1,000-byte file and a 500-byte file gives 1,500.
     */
    private static long folderBytes(File file) {
        if (file.isDirectory()) {
            long total = 0;
            for (File f : file.listFiles()) {
                total += folderBytes(f);
            }
            return total;
        }
        return file.length();
    }

    /**
     * Reads text from getFolderSize or getDbCacheSize back as a float, such as "1.50" to 1.5; text
     * with no leading number, such as "", gives 0. Parsing uses the default locale, as the
     * formatting does, so the decimal symbol matches.
     */
    private static float parseSize(String text) {
        try {
            return new DecimalFormat("0.00").parse(text).floatValue();
        } catch (ParseException e) {
            return 0f;
        }
    }

    /**
     * Sums the database files that count toward the cache size and returns megabytes with two
     * decimals, logging each file under the CLEAR tag.
     */
    String getDbCacheSize() {
        // debugLogs may be created here or in refreshCacheSize, whichever runs first in a debug
        // build.
        if (DebugConfig.DEBUG && debugLogs == null) {
            debugLogs = new ArrayList<String>();
        }
        long fileSize = 0;
        File dbDir = null;
        // In engine debug mode the databases are looked up in the "/db" storage folder; otherwise
        // they are looked up in the default storage folder.
        if (EngineManager.debugEnabled) {
            dbDir = InternalStorageUtils.getStorageDir(getActivity(), "/db");
        } else {
            dbDir = InternalStorageUtils.getDefaultStorageDir(getActivity());
        }
        // The trailing separator lets each constant's getPath() be appended directly.
        String dbDirPath = dbDir.getAbsolutePath() + File.separator;
        for (DBConstant constant : DBConstant.values()) {
            int priority = constant.getPriority();
            boolean isSerial = constant.isSerial();
            // Only constants with a priority of zero or below are counted toward the size.
            if (priority <= 0) {
                // A non-serial constant names one file, at dbDir plus its path; a serial one
                // covers every file in dbDir whose name contains its prefix.
                if (!isSerial) {
                    String absPath = dbDirPath + constant.getPath();
                    File dbFile = new File(absPath);
                    if (dbFile != null && dbFile.exists()) {
                        long tempFileSize = dbFile.length();
                        String msg = "name:" + absPath + ", size:" + tempFileSize;
                        LogUtils.d("CLEAR", msg);
                        if (DebugConfig.DEBUG) {
                            debugLogs.add(msg);
                        }
                        fileSize += tempFileSize;
                    }
                } else {
                    String prefix = constant.getPrefix();
                    File[] listFiles = dbDir.listFiles(new CacheFileFilter(this, prefix));
                    for (File dbFile : listFiles) {
                        if (dbFile != null && dbFile.exists()) {
                            long tempFileSize = dbFile.length();
                            String msg = "name:" + dbFile.getAbsolutePath() +
                                    ", size:" + tempFileSize;
                            LogUtils.d("CLEAR", msg);
                            if (DebugConfig.DEBUG) {
                                debugLogs.add(msg);
                            }
                            fileSize += tempFileSize;
                        }
                    }
                }
            }
        }
        // Converts bytes to megabytes with two decimals: 1,048,576 plus 524,288 bytes gives
        // 1,572,864, which formats as "1.50".
        double size = fileSize / 1024.0 / 1024.0;
        DecimalFormat df = new DecimalFormat("0.00");
        String formatedSize = df.format(size);
        String totalMsg = "total:" + fileSize + "[" + formatedSize + "]";
        LogUtils.d("CLEAR", totalMsg);
        if (DebugConfig.DEBUG) {
            // Records how many debug lines came before this total.
            debugLogs.add("size:" + debugLogs.size());
            debugLogs.add(totalMsg);
        }
        return formatedSize;
    }

    private void showClearCacheDialog() {
        // Confirm goes to ClearConfirmListener, which starts the clear; cancel only dismisses the
        // dialog.
        clearDialog = new CustomDialogs.AlertDialogBuilder(
                getActivity())
                .setTitle("提示").setMessage("确认清除吗？")
                .setPositiveButton("确定", new ClearConfirmListener(this))
                .setNegativeButton("取消", new DismissClickListener(this));
        clearDialog.create().show();
    }

    private void openMarketRating() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d("SETTING", "no market app");
        }
    }

    private void confirmLogout() {
        // Nothing happens unless a user is logged in; after logout, LogoutShareCallback closes
        // this screen.
        if (UserManager.getInstance().isLogin()) {
            LogoutShareCallback callback = new LogoutShareCallback(this);
            LogoutDialog dialog =
                    new LogoutDialog(getActivity(), callback);
            dialog.create().show();
        }
    }

    /**
     * Keeps the logout row in step with login changes after setupMenuItems set its first state.
     */
    @Override
    public void onUserRemoved(UserItem info) {
        logoutRow.setVisibility(View.GONE);
    }

    @Override
    public void onUserAdded(String taskid, PlatformType type, UserItem info) {
        logoutRow.setVisibility(View.VISIBLE);
    }

    /**
     * The size is recomputed before the loading dialog is hidden; the isShowing check covers calls
     * while the dialog is not up.
     */
    @Override
    public void onClearFinished() {
        refreshCacheSize();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The total is the sum of three megabyte figures: this image-loader cache folder, the Fresco
     * main disk cache and the database files from getDbCacheSize.
     */
    void refreshCacheSize() {
        File imagesCacheDir = StorageUtils.getIndividualCacheDirectory(getActivity());
        // In debug builds the cache folder path is recorded for the long-press dump.
        if (DebugConfig.DEBUG) {
            if (debugLogs == null) {
                debugLogs = new ArrayList<String>();
            }
            if (imagesCacheDir != null && imagesCacheDir.exists()) {
                String msg =
                        "CacheDir:" + imagesCacheDir.getAbsolutePath() + "\n";
                debugLogs.add(msg);
            }
        }
        String cacheSize = getFolderSize(imagesCacheDir);
        totalCacheSize = String.valueOf(parseSize(cacheSize));
        LogUtils.d("CLEAR", "IMGS SIZE:" + totalCacheSize + "MB");
        File fresoCacheDir = getImagePipelineCacheDir();
        String ipCache = getFolderSize(fresoCacheDir);
        LogUtils.d("CLEAR", "IMG_PIPELINE SIZE:" + ipCache + "MB");
        String dbCacheSize = getDbCacheSize();
        LogUtils.d("CLEAR", "DB SIZE:" + dbCacheSize + "MB");
        // Each part is parsed back to a float before adding: "1.50", "0.25" and "0.01" give about
        // 1.76.
        float mbCache = parseSize(cacheSize)
                + parseSize(ipCache) + parseSize(dbCacheSize);
        totalCacheSize = String.valueOf(mbCache);
        LogUtils.d("CLEAR", "TOTAL SIZE:" + totalCacheSize + "MB");
        // The sizes are computed and logged even when the label is not bound yet; only the text
        // update needs the label.
        if (cacheSizeText != null) {
            // Cuts the fraction to at most two digits without rounding: "1.7600001" becomes
            // "1.76", while "1.5" stays "1.5".
            if (totalCacheSize != null && totalCacheSize.contains(".")) {
                String[] split = totalCacheSize.split("\\.");
                if (split.length == 2) {
                    String p1 = split[0];
                    String p2 = split[1];
                    if (p2 != null && p2.length() > 2) {
                        p2 = p2.substring(0, 2);
                    }
                    totalCacheSize = p1 + "." + p2;
                }
            }
            if ("0.00".equalsIgnoreCase(totalCacheSize)) {
                totalCacheSize = "0";
            }
            cacheSizeText.setText(totalCacheSize + "MB");
        }
    }

    /**
     * Debug-only long-press handler on the clear-cache row. It shows the collected debugLogs plus
     * a freshly computed Fresco cache size in an InfoDialog.
     */
    class ShowCacheInfoListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Until the first debug line is collected, debugLogs is null and nothing is shown.
            if (debugLogs != null) {
                StringBuilder builder = new StringBuilder();
                for (String msg : debugLogs) {
                    builder.append(msg + "\n");
                }
                File fresoCacheDir = getImagePipelineCacheDir();
                String ipCache = getFolderSize(fresoCacheDir);
                builder.append("ImagePipeLine Size:" + ipCache + "\n");
                String msg = builder.toString();
                if (TextUtils.isEmpty(msg)) {
                    msg = "无";
                }
                InfoDialog dialog = new InfoDialog(getActivity());
                dialog.setContent(msg);
                dialog.showDialog();
            }
            // Returning false leaves the long press unconsumed.
            return false;
        }

    }

}
