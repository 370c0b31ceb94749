/*
 * Shows one game's detail page. It takes a game id from the launching intent, which push
 * recommendation data can replace, then requests the detail through a cached request and binds the
 * returned model into header, text and image views. An EmptyStateView shows loading, failed and
 * loaded states. Clicks lead to screenshot browsing, to follow or unfollow through
 * GameAttentionManager with the two attention callback classes, to sharing through OneKeyShare,
 * and to launching or downloading the game. gameDetail stays null until the first result arrives,
 * and several actions do nothing until then.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.GameRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.RoundImageView;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.install.InstallListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.GameDetailRequestModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, request result callback and install-state listener, so each of
 * those paths ends in a method of this class.
 */
public class GameDetailFragment extends BaseFragment implements View.OnClickListener,
		RequestResultCallback, InstallListener {

	private GameDetailActivity activity;

	/**
	 * Fades an image in only the first time its URL finishes loading in the process. For example,
	 * URL X animates for 500 ms on its first load; when the page binds again and X loads again, no
	 * fade is shown.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener{

		/**
		 * Static and synchronized, so every instance shares it. Entries are only added, one per
		 * distinct URL.
		 */
		final static List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView)view;
				boolean firstDisplay = !loadedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUrls.add(imageUri);
				}
			}
		}
	}
	private String typeCode = "11";
	String gameId = "";
	private String gameTitle = "";

	private static final int TYPE_GAME_DETAIL = 2;

	private PullToZoomScrollViewEx scrollView;
	private RelativeLayout contentLayout;
	private ImageView zoomImage;
	private ImageView returnButton;
	private RoundImageView headIcon;
	private TextView titleNameText;
	private TextView titleTypeText;
	private TextView titleCapacityText;
	private TextView imageCountText;
	private Button collectButton;
	private TextView introText;
	private TextView advantageText;
	private TextView weaknessText;
	private ImageView shareImage;
	private ViewGroup downloadLayout;
	private TextView downloadTitle;
	private TextView downloadPrice;
	private List<String> tagList = new ArrayList<String>();
	/**
	 * Package-visible so that the attention and cache callbacks can read it; it is null until
	 * resultCallBack receives a model.
	 */
	GameDetailModel gameDetail;
	protected OneKeyShare shareHelper;
	/** 是否关注*/
	boolean attended = false;
	/**
	 * Set to true by initFromIntent or onNewIntent and never reset here; reportGameView reads it.
	 */
	boolean fromAppLink;

	private DisplayImageOptions bannerImageOptions;
	private DisplayImageOptions iconImageOptions;

	private FrameLayout loadMainLayout;
	private EmptyStateView loadingView;

	private MessageDialog tipView;

	protected Recommendation pushRecommendation;

	/**
	 * Public and not set in this class; reportGameView compares it case-insensitively, and null
	 * matches none of its cases.
	 */
	public String fromPage;

	public boolean isFromAppLink() {
		return fromAppLink;
	}

	public Recommendation getPushRecommendation() {
		return pushRecommendation;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Thread.setDefaultUncaughtExceptionHandler is static, so this replaces the handler for
		// every thread each time a fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		// The object from getActivity() must be a GameDetailActivity, or this cast throws
		// ClassCastException.
		activity = (GameDetailActivity)getActivity();
		// Resolves gameId and sends the first detail request, so this runs before onCreateView has
		// bound any view.
		initFromIntent();
		initShareHelper();
	}

	protected void initShareHelper() {
		shareHelper = ShareManager.getInstance().getGamePageOneKeyShare(getActivity(), null);
		// Platform choices come back through GameDetailShareListener to trackSharePlatform.
		shareHelper.setShareListener(new GameDetailShareListener(this));
	}

	// shareHelper listener
	protected void trackSharePlatform(PlatformType platformType) {
		// A platform not listed below records the event with an empty label.
		String platformLabel = "";
		if (PlatformType.SinaWeibo == platformType) {
			platformLabel = AnalyticsKeys.SHARE_SINA_WEIBO;
		} else if (PlatformType.Wechat == platformType) {
			platformLabel = AnalyticsKeys.SHARE_WECHAT;
		} else if (PlatformType.WechatMoment == platformType) {
			platformLabel = AnalyticsKeys.SHARE_WECHAT_MOMENT;
		} else if (PlatformType.QQ == platformType) {
			platformLabel = AnalyticsKeys.SHARE_QQ;
		} else if (PlatformType.QZone == platformType) {
			platformLabel = AnalyticsKeys.SHARE_QZONE;
		}
		AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PLATFORM, platformLabel, null);
		// A second event is recorded for every share, whatever the platform.
		AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PAGE, AnalyticsKeys.LABEL_SHARE_GAME_DETAIL, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When needInflateRootView() is false, the existing rootView is returned unchanged and the
		// views are not re-bound.
		if (this.needInflateRootView()) {
			// rootView has to be assigned before bindViews, because setupScrollView reads the
			// rootView field and not the view passed in.
			this.rootView = inflater.inflate(R.layout.game_detail_fragment, container, false);
			bindViews(this.rootView);
		}
		return this.rootView;
	}

	protected boolean isAppLinkIntent(Intent data){
		String action = data.getAction();
		// A null action counts as no app link; the intent itself must be non-null.
		return action != null && action.contains("applink");
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listening lasts only until the removal in onPause(). The button is refreshed here because the
		// install state may have changed while nothing was listening.
		RunningEnvironment.getInstance().addUIListener(InstallListener.class, this);
		refreshDownloadButton();
	}

	@Override
	public void onPause() {
		super.onPause();
		RunningEnvironment.getInstance().removeUIListener(InstallListener.class, this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initFromIntent() {
		// gameId is read first, and the push handling below may replace it. loadGameDetail then
		// uses whatever value is left.
		gameId = getActivity().getIntent().getStringExtra("gameId");
		if (getActivity().getIntent() != null) {
			boolean newrecom = handleRoyaltyIntent(getActivity().getIntent());
			if (newrecom)
				applyPushRecommendation();
			if (isAppLinkIntent(getActivity().getIntent())) {
				fromAppLink = true;
			}
		}
		// Only the first creation loads here; onNewIntent and the retry click reload on their own.
		if (gameDetail == null) {
			loadGameDetail(false);
		}
		initImageOptions();
		tipView = new MessageDialog(getActivity().getApplicationContext());
	}

	private void bindViews(View view) {
		setupScrollView();
		contentLayout = (RelativeLayout) view.findViewById(R.id.contentView);
		contentLayout.setClipChildren(false);
		zoomImage = (ImageView) view.findViewById(R.id.iv_zoom_game);
		returnButton = (ImageView) view.findViewById(R.id.game_detail_return);
		imageCountText = (TextView) view.findViewById(R.id.img_num);
		headIcon = (RoundImageView) view.findViewById(R.id.game_detail_headicon);
		titleNameText = (TextView) view.findViewById(R.id.game_detail_titleinfo_name);
		titleTypeText = (TextView) view.findViewById(R.id.game_detail_titleinfo_type);
		titleCapacityText = (TextView) view.findViewById(R.id.game_detail_titleinfo_capacity);
		collectButton = (Button) view.findViewById(R.id.game_detail_collect);
		// The follow state comes from GameAttentionManager, not from the server result, so it
		// matches what the attention callbacks later read.
		attended = GameAttentionManager.getInstance().hasAttentionGameById(gameId);
		if (attended) {
			collectButton.setText("取消关注");
			collectButton.setTextColor(getActivity().getResources().getColor(R.color.game_detail_collect_cancel));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
		} else {
			collectButton.setText("关注");
			collectButton.setTextColor(getActivity().getResources().getColor(R.color.game_detail_collect));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
		}
		introText = (TextView) view.findViewById(R.id.game_detail_intruduction_content);
		advantageText = (TextView) view.findViewById(R.id.game_detail_intruduction_advantage);
		weaknessText = (TextView) view.findViewById(R.id.game_detail_intruduction_weakness);
		shareImage = (ImageView) view.findViewById(R.id.share_img);
		downloadLayout = (ViewGroup) view.findViewById(R.id.game_detail_download_layout);
		downloadTitle = (TextView) view.findViewById(R.id.game_detail_download_title);
		downloadPrice = (TextView) view.findViewById(R.id.game_detail_download_price);

		zoomImage.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);

		loadMainLayout = (FrameLayout) view.findViewById(R.id.game_detail_load_main_layout);
		loadingView = new EmptyStateView(getActivity());
		// The fragment is passed as the view's click target; onClick handles
		// custom_load_fail_button as the retry.
		loadingView.attach(loadMainLayout, this);
		// 0: loading
		loadingView.setState(0);
		refreshAttentionButton();
	}

	/**
	 * Package-visible so that both attention callbacks can call it after a request. The flag is
	 * re-read from the manager, not toggled, so a failed request leaves the button unchanged.
	 */
	final void refreshAttentionButton(){
		attended = GameAttentionManager.getInstance().hasAttentionGameById(gameId);
		if (attended) {
			collectButton.setText("取消关注");
			collectButton.setTextColor(getActivity().getResources().getColor(R.color.game_detail_collect_cancel));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
		} else {
			collectButton.setText("关注");
			collectButton.setTextColor(getActivity().getResources().getColor(R.color.game_detail_collect));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
		}
	}

	private void setupScrollView() {
		scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
		scrollView.setZoomEnabled(true);
		scrollView.setParallax(false);
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenHeight = metrics.heightPixels;
		int mScreenWidth = metrics.widthPixels;
		View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.game_img_count_view, null);
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(-1, -2);
		zoomView.setLayoutParams(localObject);
		zoomView.measure(0, 0);
		// The header is as wide as the screen, and its height is the second value returned by
		// DensityUtils.calculateSize.
		int[] wh = DensityUtils.calculateSize(getActivity(), 375, 215, 1, 0, 0, 0);
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(mScreenWidth, wh[1]);
		scrollView.setHeaderLayoutParams(localLayoutParams);
	}

	protected void loadGameDetail(boolean autoRefresh) {
		// An empty or null gameId sends nothing, so the loading view stays in state 0.
		if (!TextUtils.isEmpty(gameId)) {
			sendDetailRequest(autoRefresh);
		}
	}

	private void sendDetailRequest(boolean autoRefresh) {
		String host = ApiConstants.HOST;
		String url = ApiConstants.GAME_DETAIL_URL;
		GameDetailRequestModel model = new GameDetailRequestModel(host, url);
		model.setGameId(gameId);
		// The request reads the cache and also goes to the network, then writes the cache.
		// GameDetailTaskCallback does the cache load and save through GameDetailDbManager, keyed
		// by gameId.
		RequestTaskHelper.sendRequest(autoRefresh, TYPE_GAME_DETAIL,
				model,
				new RequestBuilder().setHttpType(HttpTypeEnum.get).setReadCache(true).setReadCacheOnly(false)
						.setWriteCache(true).setRequestTag(ApiConstants.REQUEST_TAG).setReturnDataClassType(ReturnDataClassTypeEnum.object)
						.setReturnModelClass(GameDetailModel.class), this, new GameDetailTaskCallback(this));
	}

	/**
	 * Ignored unless isAdded() is true, isDetached() is false, and getActivity() is non-null and not finishing. Every
	 * returned model re-binds the page.
	 */
	@Override
	public void resultCallBack(TaskModel task) {
		if (isAdded()) {
			if (!isDetached()) {
				if (null != getActivity() && !getActivity().isFinishing()) {
					boolean isTaskRun = task.isTaskRun();
					if (task.getReturnModel() != null) {
						// Each returned model replaces the previous one and is bound again.
						gameDetail = (GameDetailModel) task.getReturnModel();
						if(gameDetail != null) {
							bindGameDetail();
							// The id is stamped after binding, because the model may not carry it;
							// the cache save in GameDetailTaskCallback stamps it the same way.
							gameDetail.setGameId(gameId);
							gameTitle = gameDetail.getAbstitle();
							// 2: loaded
							loadingView.setState(2);
							//手动通知qa已查看该消息
							QaManager.getInstance().notifyQaReaded(NoticeType.GAME, gameId, 300L);

							reportGameView();
						}
					}
					// A task that did not run asks for another request when it was flagged as
					// auto-refresh. Otherwise the failed state appears only if no model has ever
					// been bound, so a page that is showing cached data keeps it.
					if (!isTaskRun) {
						if (task.getIsAuToRefresh()) {
							loadGameDetail(true);
						} else {
							if (gameDetail == null) {
								// 1: load failed
								loadingView.setState(1);
							}
						}
					}
				}
			}
		}
	}

	private void initImageOptions() {
		bannerImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_750_240)
				.showImageOnFail(R.drawable.default_750_240)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.build();
		iconImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_170_170)
				.showImageOnFail(R.drawable.default_170_170)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.build();
	}

	private void exitPage() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	private void bindGameDetail() {
		if (gameDetail != null) {
			titleNameText.setText(gameDetail.getAbstitle());
			titleTypeText.setText(getResources().getString(R.string.game_detail_game_type) + " "
					+ gameDetail.getType());
			titleCapacityText.setText(gameDetail.getSize());
			// A null screenshot list shows a count of 0.
			int count = gameDetail.getScreenshot() != null ? gameDetail.getScreenshot().size() : 0;
			imageCountText.setText("" + count);
			// A missing first screenshot gives an empty URI, which makes the loader show
			// default_750_240 through showImageForEmptyUri.
			String bannerUrl = gameDetail.getScreenshot() != null
							&& gameDetail.getScreenshot().size() > 0 ?
					gameDetail.getScreenshot().get(0) : "";

			ImageLoader.getInstance().displayImage(bannerUrl, zoomImage, bannerImageOptions, new FadeInImageListener());
			String headerIconUrl = gameDetail.getAbsImage();
			// A null icon URL is turned into an empty one, so the empty-URI default image is used.
			if (TextUtils.isEmpty(headerIconUrl)) {
				headerIconUrl = "";
			}
			ImageLoader.getInstance().displayImage(headerIconUrl, headIcon, iconImageOptions, new FadeInImageListener());
			introText.setText(gameDetail.getIntroduction());
			setMultilineText(advantageText, gameDetail.getAdvantageList());
			setMultilineText(weaknessText, gameDetail.getDisadvantageList());
			refreshDownloadButton();
			// The download area is hidden after its labels are set, so onDownloadClicked is
			// reached only if something else makes that area visible.
			hideDownloadLayout();
		}
	}

	/**
	 * Does nothing until both gameId and gameDetail exist, so calls from onResume() or install events
	 * before the first load have no effect. Installed games show "open" with no price. Otherwise
	 * the button shows "download", with the price only when it is non-empty.
	 */
	private void refreshDownloadButton() {
		if (!TextUtils.isEmpty(gameId) && gameDetail != null) {
			if (ScanManager.getInstance().isGameInstalled(gameId)) {
				downloadTitle.setText("打开游戏");
				downloadPrice.setVisibility(View.GONE);
			} else {
				downloadTitle.setText("下载游戏");
				if (TextUtils.isEmpty(gameDetail.getPrice())) {
					downloadPrice.setVisibility(View.GONE);
				} else {
					downloadPrice.setText(gameDetail.getPrice());
					downloadPrice.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	private void setMultilineText(TextView view, List<String> contents) {
		if (contents != null) {
			String text = "";
			// Joins the items with newlines and no trailing newline, so ["a", "b"] becomes "a\nb".
			// An empty list sets "", and a null list leaves the old text.
			for (int index=0; index<contents.size(); index++) {
				String item = contents.get(index);
				if (index == 0) {
					text += item;
				} else {
					text += "\n" + item;
				}
			}
			view.setText(text);
		}
	}

	/**
	 * Always opens at the first image. Does nothing until gameDetail is loaded.
	 */
	private void openScreenshots() {
		if (gameDetail == null) {
			return;
		}
		ImagesBrowseModel browseModel = new ImagesBrowseModel();
		browseModel.setCurPos(0);
		browseModel.setImageUrlArray(gameDetail.getScreenshot());
		ImageBrowseActivity.launch(getActivity(), browseModel);
	}

	private void toggleAttention() {
		MessageDialog dialog = new MessageDialog(getActivity());
		// The choice uses the cached attended flag, which bindViews and refreshAttentionButton
		// set.
		if (attended) {
			GameAttentionManager.getInstance().requestToUnAttentionGame(gameDetail, new CancelAttentionCallback(this, dialog));
		} else {
			GameAttentionManager.getInstance().requestToAttentionGame(gameDetail, new GameDetailAttentionCallback(this, dialog));
		}
		// The dialog is shown at once; the callback later writes the success or failure text into
		// it.
		dialog.show();
	}

	private void hideDownloadLayout() {
		downloadLayout.setVisibility(View.GONE);
	}

	private void onDownloadClicked(){
		// An installed game is launched through its launch intent; a null package name does
		// nothing.
		if (ScanManager.getInstance().isGameInstalled(gameId)) {
			String packageName = ScanManager.getInstance().getGamePackageName(gameId);
			if (packageName != null) {
				Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
				startActivity(i);
			}
		} else {
			// The download event is recorded before the URL is checked, so it is counted even when
			// there is no address.
			AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_DOWNLOAD, AnalyticsKeys.LABEL_DOWNLOAD_GAME, null);
			String url = gameDetail.getBuyAddress();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			// A URL containing ".apk" anywhere, or a web URL, is opened with ACTION_VIEW; any
			// other non-empty string does nothing.
			if (url.contains(".apk")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);

			} else if (StringUtils.isWebUrl(url)) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Views are matched by id, so every clickable view that should respond needs a branch
		// here.
		final int id = view.getId();
		if (id == R.id.game_detail_return) {
			exitPage();
		} else if (id == R.id.iv_zoom_game) {
			openScreenshots();
		} else if (id == R.id.game_detail_collect) {
			toggleAttention();
		} else if (id == R.id.share_img) {
			shareGame();
		} else if (id == R.id.game_detail_download_layout) {
			onDownloadClicked();
		} else if (id == R.id.custom_load_fail_button) {
			// A retry runs only while no model has loaded; it shows the loading state again and
			// requests as auto-refresh.
			if (gameDetail == null) {
				// 0: loading
				loadingView.setState(0);
				loadGameDetail(true);
			}
		}
	}

	protected void shareGame() {
		if (gameDetail == null) {
			return;
		}
		doShare();
	}

	private void doShare() {
		ShareSelectModel shareModel = buildShareModel();
		shareHelper.setShareModel(shareModel);
		shareHelper.show(getActivity(), gameId);
	}

	protected ShareSelectModel buildShareModel() {
		final ShareSelectModel shareModel = new ShareSelectModel();
		// The string resource is used as a format pattern that takes the game title.
		shareModel.setTitle(String.format(getActivity().getString(R.string.game_detail_seduce), gameDetail.getAbstitle()));
		shareModel.setContent(getActivity().getString(R.string.detail_share_addition));
		String imgUrl = gameDetail.getAbsImage();
		shareModel.setImgUrl(imgUrl);
		Bitmap localImage = null;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The icon bitmap is taken only from the image loader's disk cache and decoded at 100
			// by 100. If the icon is not cached, the share model gets a null image and only the
			// URL.
			File iconFile = DiskCacheUtils.findInCache(imgUrl, ImageLoader.getInstance().getDiscCache());
			if (iconFile != null) {
				localImage = AppHelper.decodeSampledBitmap(iconFile.getPath(), 100, 100);
			}
		}
		shareModel.setImage(localImage);
		shareModel.setWeb_url(gameDetail.getShareUrl());
		return shareModel;
	}

	public boolean isShareShowing() {
		return shareHelper != null && shareHelper.isShowing();
	}

	/**
	 * Returns true only for the back key while the share panel is open, after closing it, so the
	 * activity handles every other key.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShareShowing()) {
				if (shareHelper != null && shareHelper.isShowing()) {
					shareHelper.dismiss();
				}
				consumed = true;
			}
		}
		return consumed;
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses a MainActivity that is already in the task. The
	 * recommendation action lets it tell this return apart from backToMainHome.
	 */
	public void backToMainWithPush() {
		Intent toMain = new Intent(getActivity(), MainActivity.class);
		toMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		toMain.setAction(PushAssistant.ACTION_GAMERECOMMENDATION);
		getActivity().startActivity(toMain);
		finishWithAnimation();
	}

	public void finishWithAnimation(){
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	public void backToMainHome(){
		Intent toHome = new Intent(getActivity(), MainActivity.class);
		toHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		toHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(toHome);
		finishWithAnimation();
	}

	@Override
	public void onNewIntent(Intent data) {
		super.onNewIntent(data);
		if (data != null) {
			// A new intent reads its id from "classfy_gameid", not the "gameId" extra that
			// initFromIntent uses; a null intent keeps the old id.
			gameId = data.getStringExtra("classfy_gameid");
		}
		// The push handling runs after the id is read, so a recommendation can override it before
		// the reload below.
		boolean newrecom = handleRoyaltyIntent(data);
		if (newrecom)
			applyPushRecommendation();
		if (isAppLinkIntent(data))
			fromAppLink = true;
		// Always reloads with auto-refresh, even when the id has not changed.
		loadGameDetail(true);
	}

	/**
	 * 处理从通知、用户通讯过来的推荐信息
	 *
	 * @param data
	 * @return 是否有新的推荐数据
	 */
	protected boolean handleRoyaltyIntent(Intent data) {
		// Returns true only when the action contains the game recommendation action. That push is
		// then consumed by removing it from PushManager, so it is handled only once.
		String prefix = PushAssistant.ACTION_GAMERECOMMENDATION;
		String action = data.getAction();
		String type = RoyaltyIntentBuilder.getRoyalTypeName(data);
		String identify = RoyaltyIntentBuilder.getRoyalIdentify(data);
		String message = RoyaltyIntentBuilder.getRoyalMessages(data);
		String notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(data);
		String markedId = RoyaltyIntentBuilder.getRoyalMarkedId(data);
		// A missing action, or one that is not a recommendation, clears any earlier
		// recommendation, so reportGameView no longer counts the view as coming from a push.
		if (action == null || action.length() == 0) {
			pushRecommendation = null;
		} else {
			// 推荐相关处理
			if (action.contains(prefix)) {
				pushRecommendation = PushManager.getInstance().getRecommendation(
						type, identify);
				// When PushManager holds no recommendation for this type and identify, the message
				// extra becomes the game id. An empty GameRecommendation is kept so the page still
				// counts as opened from a push.
				if (pushRecommendation == null) {
					LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation == null, messages="
							+ message);
					gameId = message;
					pushRecommendation = new GameRecommendation();
					PushManager.getInstance().removeRecommendation(identify, notifyId, markedId);
				} else {
					LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation:"
							+ pushRecommendation.getUuid());
					PushManager.getInstance().removeRecommendation(pushRecommendation);
				}
				return true;
			} else {
				pushRecommendation = null;
			}
		}
		return false;
	}

	/**
	 * Replaces gameId with the recommendation's message id, but only when the recommendation has a
	 * non-empty uuid; otherwise the id found earlier is kept.
	 */
	protected void applyPushRecommendation() {
		Recommendation recommendation = pushRecommendation;
		if (recommendation == null) {
			return;
		}
		String uuid = recommendation.uuid;
		if (uuid == null || uuid.length() == 0) {
			return;
		}
		gameId = pushRecommendation.messageId;
	}

	private void reportGameView() {
		String objectId = gameDetail.getAbstitle();
		String from = "";
		// Sources are checked in this order, and the first match wins. A fromPage of "game_zone"
		// that also has a push recommendation is reported as FROM_PUSH, and a page with no match
		// is reported with an empty source.
		if ("juhe_recommend".equalsIgnoreCase(fromPage)) {
			from = AnalyticsKeys.FROM_JUHE_RECOMMEND;
		}else if ("attentioned_gamelist".equalsIgnoreCase(fromPage)) {
			from = AnalyticsKeys.FROM_ATTENTIONED_GAMELIST;
		}else if (getPushRecommendation() != null) {
			from = AnalyticsKeys.FROM_PUSH;
		} else if (isFromAppLink()) {
			from = AnalyticsKeys.FROM_APPLINK;
		}else if ("game_zone".equalsIgnoreCase(fromPage)) {
			from = AnalyticsKeys.FROM_GAME_ZONE;
		}
		Map<String, String> param = new HashMap<>();
		param.put(AnalyticsKeys.PARAM_GAME_NAME, objectId);
		AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_GAME_VIEW, from, param);
	}

	@Override
	public void onInstallStateChanged() {
		// Only called between onResume and onPause, while the listener is registered.
		refreshDownloadButton();
	}
}
