/*
 * Drives app startup inside a container of child fragments: onCreate adds the start screen and
 * posts StartupRunnable one second later, which runs the startup services and then, via a handler
 * message, routes to either the guide pages or the home fragment depending on the stored version
 * code. When the guide finishes, onFinish shows home and saves the current version. Afterwards the
 * fragment forwards back presses, activity results and new intents to the home fragment. A back
 * press home does not take, repeated within 500 ms, releases shared resources and finishes the
 * activity.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.engine.base.manager.EngineManager;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.R;
import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.AppSettingsManager;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.request.process.CheckStatusProcess;
import com.sina.sinaraider.returnmodel.CheckStatusModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.StatisticsManager;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;
import com.sina.sinavideo.coreplayer.splayer.SPlayer;

public class MainFragment extends BaseFragment implements View.OnClickListener, GuideFragment.OnGuideFinishListener {

	/**
	 * Set to true by StartupRunnable once startAppLogic has returned, before routing.
	 */
	public boolean appStarted;

	/** 启动界面 */
	private StartFragment2 startFragment;

	/** 主界面 */
	private HomeFragment homeFragment;

	/** 引导页 */
	private GuideFragment guideFragment;

	/** 广告管理器 */
	SplashAdManager splashAd;

	/**
	 * 应用启动过程使用的handler
	 */
	protected Handler mainHandler = new Handler(new MainHandlerCallback(this));

	/**
	 * Base listener for the review-status check whose callbacks do nothing by default; firstLaunch
	 * is read once, when the listener is created, so a subclass sees the value from the moment the
	 * request starts.
	 */
	abstract class CheckStatusCallback implements CheckStatusProcess.CheckStatusListener {
		protected boolean firstLaunch = StatisticsManager.getInstance().isDeviceFirstLaunch();;

		public CheckStatusCallback() {
		}

		protected boolean isFirstLaunch() {
			return firstLaunch;
		}

		@Override
		public void onFailure() {
		}

		@Override
		public void onSuccess(CheckStatusModel model) {
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initFragments must run first, because scheduleStartup posts only when guideFragment is
		// set.
		initFragments();
		// 展示启动界面，并执行初始化动作
		scheduleStartup();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When no inflation is needed, the earlier rootView is returned and setupViews does not
		// run again.
		if (!needInflateRootView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.main_fragment, container, false);
		setupViews(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setupViews(View view) {
	}

	/**
	 * 初始化Fragment
	 */
	public void initFragments() {
		// Only the start screen is added now; home and guide are attached later by replace.
		startFragment = QaManager.getInstance().getStartFragment();
		splashAd = new SplashAdManager();
		homeFragment = new HomeFragment();
		// The guide reports its end to this fragment through onFinish.
		guideFragment = new GuideFragment().setOnGuideFinishListener(this);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// 默认展示启动界面
		transaction.add(R.id.main_fragment_content, startFragment);
		// commitAllowingStateLoss commits even after the fragment's state has been saved, where
		// commit would throw.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 主framgent起作用的时候调用这个方法
	 */
	public void showHomeFragment(boolean isSaveVersion) {
		// The guide is hidden on every path into home; homeFragment is null only after
		// releaseResources, and then nothing is saved or switched.
		showGuideFragment();
		if (homeFragment != null) {
			// 保存当前版本号
			if (isSaveVersion) {
				// Saving the current version code makes isSameVersion true on later launches, so
				// the guide is skipped until the version code changes.
				PreferenceUtil
						.saveInt(getActivity(), AppConstants.PREF_NAME, AppConstants.PREF_KEY_VERSION_CODE, AppHelper.getVersionCode(getActivity()));
			}
			// 切换到主界面
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// replace removes whatever the container holds, start screen or guide, before adding
			// home.
			transaction.replace(R.id.main_fragment_content, homeFragment);
			transaction.commitAllowingStateLoss();
		}
	}

	public void scheduleStartup() {
		// guideFragment is null only after releaseResources, and then no startup is posted.
		if (guideFragment != null) {
			// 延迟1秒执行
			new Handler(Looper.getMainLooper()).postDelayed(new StartupRunnable(
					this), 1000);
		}
	}

	/**
	 * 使用版本号判断是否需要展示引导页面
	 */
	private int storedVersionCode;

	/**
	 * 跳转到主界面
	 */
	final void routeStartup() {
		// A guide without pages goes home without saving the version here.
		if (guideFragment != null && guideFragment.isGuideEmpty()) {
			showHomeFragment(false);
		} else {
			// 读取存储的版本号
			storedVersionCode = PreferenceUtil
					.getInt(getActivity(), AppConstants.PREF_NAME, AppConstants.PREF_KEY_VERSION_CODE, 0);
			// A missing preference reads as 0, so the guide shows unless 0 equals the current code
			// or QaManager lets the prologue be passed.
			if (isSameVersion()
					|| QaManager.getInstance().passPrologue()) {
				// 直接跳转到Main View
				showHomeFragment(true);
			} else {
				// 展示引导页
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				// The guide replaces the start screen; home follows later through onFinish.
				transaction.replace(R.id.main_fragment_content,
						guideFragment);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 查看存储的版本号和当前版本号是否一致
	 */
	private boolean isSameVersion() {
		try {
			// An exception while reading the version code counts as a different version and leads
			// to the guide.
			if (storedVersionCode == AppHelper.getVersionCode(getActivity())) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 隐藏启动界面
	 */
	final void showStartFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Hides the start screen; the handler's 10120 path calls this before routing.
		transaction.hide(startFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏引导界面
	 */
	private void showGuideFragment() {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.hide(guideFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 启动逻辑
	 */
	final void startAppLogic() {
		// Each call here starts a service or a request; the review-status result arrives later
		// through ReviewStatusCallback.
		SPlayer.initialize(getActivity());
		LogUtils.d("ENV", "startAppLogic()");
		
        MouldManager.getInstance().onLoad();
        
        // 加载第三方的Account信息
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);

		// 检查用户token是否过期
		UserManager.getInstance().requestToCheckUserTokenExpired();

		// 检查审核状态
		requestCheckStatus(new ReviewStatusCallback(this));
		
        PushManager.getInstance().initialize();
        NASLib.initStats(RunningEnvironment.getInstance().getApplicationContext());

		// 更新应用设置
		AppSettingsManager.getInstance().initialize(getActivity());

		// 发起应用行为分析
		StatisticsManager.getInstance().launchStarted();

		// 特殊处理
		QaManager.getInstance().handleStartAppLogic(getActivity());
	}

	private void requestCheckStatus(CheckStatusProcess.CheckStatusListener callback) {
		// Only a successful check whose model reports review leads on to checkVersionUpdate.
		CheckStatusProcess.checkStatus(getActivity(), callback);
	}

	final void checkVersionUpdate() {
		// Reached from ReviewDelayRunnable after the review-status delay.
		VersionUpdateManager.getInstance().request();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Start of the current back-press window; at 0 the first press always opens a new window.
	 */
	private long lastBackPressTime;

	/**
	 * 判断是否多次返回
	 */
	private boolean isBackPressedTooSoon() {
		// Example: presses at t and t+300 ms make the first store t and return false, and the
		// second see 300 ≤ 500 and return true; a second press at t+800 ms instead opens a new
		// window.
		if (System.currentTimeMillis() - lastBackPressTime > 500) {
			lastBackPressTime = System.currentTimeMillis();
			return false;
		}
		return true;
	}

	/**
	 * 释放资源
	 */
	private void releaseResources() {
		// With the fragments nulled, later calls to showHomeFragment, handleKeyDown,
		// onActivityResult and onNewIntent skip the home fragment.
		startFragment = null;
		homeFragment = null;
		guideFragment = null;
		lastBackPressTime = 0;
		EngineManager.getInstance().release();
		ImageLoader.getInstance().clearMemoryCache();
		ScanManager.getInstance().destroy();
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back goes to homeFragment when it can handle it. Otherwise the press is always consumed,
		// and only a second press within 500 ms releases resources and calls finish on getActivity().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (homeFragment != null && homeFragment.canHandleKeyDown()) {
				r = homeFragment.handleKeyDown(keyCode, event);
			} else {
				if (isBackPressedTooSoon()) {
					releaseResources();
					getActivity().finish();
				}
				r = true;
			}
		}
		return r;
	}

	@Override
	public void onFinish() {
		// Going home from the guide saves the version, so the guide is not shown again for this
		// version.
		showHomeFragment(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// homeFragment is built in initFragments before it is shown, so results reach it until it
		// is released.
		if (homeFragment != null) {
			homeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		String backmain = intent.getStringExtra("backmain");
		// Only the value "home" selects the home tab, and a missing extra gives null, which does
		// nothing.
		if ("home".equals(backmain)) {
			if (homeFragment != null) {
				homeFragment.selectTab(R.id.main_fragment_title_home);
			}
		}
	}
}
