/*
 * Shared base for the app's screens. While an activity is resumed it is registered with the
 * running environment as a UI listener for connection, scan, share, ban and version-update events,
 * and it is removed on pause, so events reach only a foreground screen. It answers those events
 * with network notices, a notice dialog, a banned-user dialog and version-update handling, passes
 * activity results to the account manager, and clears the image loader's memory cache when memory
 * runs low or the UI is hidden. Subclasses override showGameList and getHostActivity to change how
 * game counts are announced.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.android.overlay.OnConnectionChangedListener;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.custom.view.ToastBuilder;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.scan.ScanCallback;
import com.sina.sinaraider.scan.ScanCallbackAdapter;
import com.sina.sinaraider.sharesdk.SharePlatformListener;
import com.sina.sinaraider.sharesdk.UserBanListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.BannedNoticeDialog;
import com.sina.sinaraider.usercredit.NetworkChecker;
import com.sina.sinaraider.usercredit.NoticeDialog;
import com.sina.sinaraider.versionupdate.VersionUpdateListener;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.util.List;

class BaseFragmentActivity extends FragmentActivity implements OnConnectionChangedListener, UserBanListener, SharePlatformListener,
        VersionUpdateListener {
    /**
     * Default game-list notice: a toast showing model.size(), built on the activity returned by
     * getHostActivity.
     */
    protected void showGameList(List<RaidersHomeGameModel> model){
        ToastBuilder.with(getHostActivity()).setCount(model.size()).show();
    }

    // Activity that hosts the toast; subclasses may supply another one.
    protected FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Set in onCreate, so it is null before super.onCreate has run in a subclass.
     */
    public LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Listeners are removed in the reverse order of their registration in onResume, before
        // super.onPause, so no event arrives for a paused screen.
        RunningEnvironment.getInstance().removeUIListener(VersionUpdateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserBanListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(SharePlatformListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ScanCallback.class, scanListener);
        RunningEnvironment.getInstance().removeUIListener(OnConnectionChangedListener.class, this);
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered after super.onResume; each add here is paired with a remove in onPause.
        RunningEnvironment.getInstance().addUIListener(OnConnectionChangedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(ScanCallback.class, scanListener);
        RunningEnvironment.getInstance().addUIListener(SharePlatformListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserBanListener.class, this);
        RunningEnvironment.getInstance().addUIListener(VersionUpdateListener.class, this);

        // A ban announced while this screen was paused is shown again when the screen returns.
        if (UserManager.getInstance().isUserBannedAnnounced()) {
            showBannedDialog(UserManager.getInstance().getBannedUser(), UserManager.getInstance().getBannedMessage());
        }
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AccountManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnectionChanged(ConnectionType type) {
        // A new checker is made for each event, so no state carries over between calls.
        NetworkChecker checker = new NetworkChecker(this);
        checker.onConnectionChanged(type);
    }

    @Override
    public void onConnectionClosed() {
        NetworkChecker checker = new NetworkChecker(this);
        checker.showNetworkUnavailable();
    }

    @Override
    public void onLowMemory() {
        ImageLoader.getInstance().clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // onTrimMemory exists on the framework only from API 14, so the super call is skipped
        // below that level.
        if (Build.VERSION.SDK_INT >= 14) {
            super.onTrimMemory(level);
        }

        // Only TRIM_MEMORY_UI_HIDDEN clears the cache; every other level leaves it as it is.
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                ImageLoader.getInstance().clearMemoryCache();
                break;
        }
    }

    /**
     * Scan callbacks go to this adapter object rather than to the activity itself; it is added and
     * removed together with the other listeners.
     */
    public ScanCallbackAdapter scanListener = new ActivityScanListener(this);

    /**
     * Count updates are ignored in the base class.
     */
    @Override
    public void onCountUpdated(int count) {
    }

    NoticeDialog noticeDialog;

    @Override
    public void showNoticeDialog(String type) {
        // The dialog is created once and reused, and is shown only when it is not already visible;
        // the type argument is not used.
        if (noticeDialog == null || !noticeDialog.isShowing()) {
            if (noticeDialog == null) {
                noticeDialog = new NoticeDialog(this);
            }
            noticeDialog.show();
        }
    }

    BannedNoticeDialog bannedDialog;

    @Override
    public synchronized void showBannedDialog(String banedUser, String bannedMessage) {
        // Synchronized and skipped while a dialog is already visible, so repeated ban events do
        // not stack dialogs; the content is refreshed before each show.
        if (bannedDialog == null || !bannedDialog.isShowing()) {
            if (bannedDialog == null) {
                bannedDialog = new BannedNoticeDialog(this);
            }
            bannedDialog.setContent(banedUser, bannedMessage);
            bannedDialog.show();
        }
    }

    @Override
    public void handleVersionUpdate(int errorCode, int versionCode, VersionUpdateModel model) {
        // All version-update handling is delegated to the manager, with this activity passed as
        // the context.
        VersionUpdateManager.getInstance().handleVersionUpdate(this, errorCode, versionCode, model);
    }
}
