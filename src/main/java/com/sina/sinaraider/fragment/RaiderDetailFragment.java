/*
 * Shows one detail item from an id in a pull-to-refresh WebView and lets the user move to the
 * previous or next item of a list passed in the launching intent. readIntentExtras fills newsId,
 * newsList and the push and app-link state. requestDetail fetches a RaiderDetailInfoModel, and the
 * result callbacks check that it still matches newsId before storing it in detailModel.
 * loadDetailHtml renders the model into an HTML template, and once the page finishes loading,
 * loadAllImages fetches pictures through ImageLoader and patches them into the page with
 * JavaScript. Every link tap goes through handleUrlClick. The bottom bar's vote, collect and share
 * buttons send requests whose callbacks update both the views and detailModel.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.DataBackCallback;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.IShareResult;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.onekey.OneKeyShareCallback;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.CommentActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.CollectRequests;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.CaiRequestModel;
import com.sina.sinaraider.requestmodel.PraiseRequestModel;
import com.sina.sinaraider.requestmodel.RaiderDetailInfoRequestModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeNewsModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserStateListener;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.NewsDetailHtml;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Acts as the click listener for the title bar, bottom bar and loading view, as the result
 * callback for the detail request, and as a user listener registered with RunningEnvironment for
 * the life of the view.
 */
public class RaiderDetailFragment extends BaseFragment implements View.OnClickListener,
        RequestResultCallback, UserChangeListener, UserStateListener {

    /**
     * The list of neighbouring items taken from the intent, searched by absId for previous and
     * next navigation. readIntentExtras replaces a null list with an empty one, so the index
     * helpers can iterate it without a null check.
     */
    List<NewsDetaiComeListModel> newsList = new ArrayList<>();
    /**
     * The detail that is currently shown. reloadDetail sets it to null while a load is pending,
     * and requestDetail's callbacks and resultCallBack set it again. The vote, collect and share
     * code reads its flags and text.
     */
    protected RaiderDetailInfoModel detailModel;
    /**
     * The id of the item currently shown. It is changed by loadNewsAt, by push handling and by
     * onNewIntent. Every request, cache lookup, vote and stat event uses its value at call time.
     */
    protected String newsId;
    /**
     * Starts from the detail's comment count and grows by the count the comment screen returns in
     * onActivityResult.
     */
    protected int commentCount;
    protected ImageView titleReturnView;
    protected View titleLayout;
    protected EmptyStateView loadingView;
    protected DisplayImageOptions imageOptions;

    protected String fromSource;
    /**
     * Ids whose detail loaded successfully, kept without duplicates. Each way of finishing the
     * page returns the list under "newsdetail_readnews".
     */
    protected ArrayList<String> readNewsIds = new ArrayList<>();
    private RelativeLayout mainLayout;

    /**
     * Read from a raw resource the first time loadDetailHtml needs it, then reused for every later
     * item.
     */
    protected String htmlTemplate = "";
    /**
     * Image used when sharing. It comes from the intent, changes to the neighbour's image when
     * navigating, and buildShareModel replaces an empty value with the app logo URL.
     */
    protected String shareImageUrl = "";

    /**
     * Becomes true when an intent action contains "applink". recordPageStat then reports the read
     * as coming from an app link unless an earlier source rule matches.
     */
    protected boolean appLinked = false;

    /**
     * The callback returns false for every message, so any message sent here also reaches
     * Handler's own handleMessage.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    public boolean isAppLinked() {
        return appLinked;
    }

    public Recommendation getPushRecommendation() {
        return pushRecommendation;
    }

    /**
     * Set by handlePushIntent when the page was opened from a push action. While it is non-null,
     * the back button goes to the main screen, a successful share also returns there, and the read
     * event is tagged as coming from a push.
     */
    protected Recommendation pushRecommendation;

    // 新闻对应位置
    private int newsPosition = 1;

    /**
     * Order matters here: readIntentExtras must run before requestDetail because it sets newsId,
     * newsList and the push state. A later view creation calls reloadDetail(0) from
     * initContentWebView, which requests the intent's item again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the process-wide default handler each time a fragment instance is created,
        // so the most recent activity is the one passed to it.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        singleExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable);
            }
        });
        initShareHelper();

        readIntentExtras();
        // A new instance has no detail yet, so the first request starts before any views exist.
        // When it arrives, resultCallBack uses loadingView and webView.
        if (detailModel == null) {
            requestDetail();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These two listener registrations are undone in onDestroyView(). Add or remove them in both places
        // together.
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserStateListener.class, this);
        View parentView;
        // When needInflateRootView() is false, the view already held in rootView is returned unchanged and initViews() is
        // skipped, so no listeners are bound twice.
        if (!needInflateRootView()) {
            parentView = rootView;
        } else {
            rootView = inflater.inflate(R.layout.raider_detail_fragment, container, false);
            initViews(rootView);
            parentView = rootView;
        }
        return parentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * initContentWebView calls reloadDetail(0) before initLoadingView runs. On first inflation
     * loadingView is still null, so reloadDetail skips setting its state, and initLoadingView sets
     * state 0 itself when no detail is held.
     */
    private void initViews(View parentView) {
        initTitleBar(parentView);
        initContentWebView(parentView);

        initActionButtons(parentView);
        initLoadingView(parentView);
    }

    private TextView collectView;
    private TextView usefulView;
    private TextView unusefulView;
    private TextView commentCountView;

    /**
     * Routes all four bottom-bar buttons to onClick, which branches on the view id.
     */
    private void initActionButtons(View parentView) {
        usefulView = (TextView) parentView.findViewById(R.id.useful);
        unusefulView = (TextView) parentView.findViewById(R.id.unuseful);
        collectView = (TextView) parentView.findViewById(R.id.collect);
        shareView = (TextView) parentView.findViewById(R.id.share);

        usefulView.setOnClickListener(this);
        unusefulView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    private void initLoadingView(View contentView) {
        loadingView = new EmptyStateView(getActivity());
        mainLayout = (RelativeLayout) contentView.findViewById(R.id.main_layout);
        // Passes this fragment as the click listener. onClick's custom_load_fail_button branch
        // then reloads the intent's item.
        loadingView.attach(mainLayout, this);
        loadingView.setNoDataText(R.string.comment_no_data);
        loadingView.setFailImage(R.drawable.load_fail);
        // Sets state 0 only while no detail is held. A detail that arrived before the view was
        // created leaves the loading view unchanged.
        if (detailModel == null)
            loadingView.setState(0);
    }

    private void initTitleBar(View parentView) {
        // init title views
        titleLayout = parentView.findViewById(R.id.title_layout);
        // This listener removes itself on the first layout pass and does nothing else, so it runs
        // at most once.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun_blue);
        titleReturnView = (ImageView) parentView.findViewById(R.id.title_turn_return);
        titleReturnView.setOnClickListener(this);

        // Adds the right-hand title view. Its rl_comment row opens the comment screen, and
        // tv_comment_num shows commentCount.
        TitleBarHelper.addRightView(getActivity(), titleLayout, R.layout.raider_detail_title_right);
        titleLayout.findViewById(R.id.rl_comment).setOnClickListener(this);

        commentCountView = (TextView) titleLayout.findViewById(R.id.tv_comment_num);
    }

    View bottomBar;
    PullToRefreshWebView contentWebView;
    private WebView webView;
    protected WebSettings webSettings;
    private void initContentWebView(View parentView) {
        bottomBar = parentView.findViewById(R.id.bottom_bar);
        // Measures the bottom bar once after its first layout and keeps the height in
        // scrollOffsetY. Until then scrollOffsetY stays 0, and the scroll listener ignores any
        // scroll away from the top.
        bottomBar.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    bottomBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    bottomBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                scrollOffsetY = bottomBar.getHeight();
            }
        });

        contentWebView = (PullToRefreshWebView) parentView.findViewById(R.id.news_detail_content_webview);
        // The animations were already created by initAnimations, which readIntentExtras calls in
        // onCreate, so they are non-null here.
        contentWebView.setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // show or hide the bottom bar by scroll direction
                if (lastScrollY == t) {
                    return;
                }
                if (scrollOffsetY == 0 && t > 0) {
                    return;
                }
                // lastScrollY moves only when an animation starts, so small steps add up. For
                // example, from lastScrollY 0 a scroll to 25 gives delta 25 and hides the bar. A
                // scroll to 30 gives delta 5 and does nothing. A scroll to 12 gives delta -13 and
                // shows the bar again with lastScrollY 12.
                int deltaY = t - lastScrollY;
                if (deltaY > 10) {
                    bottomBar.startAnimation(downOutAnimation);
                    lastScrollY = t;
                } else if (deltaY < -10) {
                    bottomBar.startAnimation(upOutAnimation);
                    lastScrollY = t;
                }
            }
        });

        // Blank labels keep the pull header free of text. The pull listener below blanks the pull
        // and release labels again each time the PULL_TO_REFRESH state is entered.
        contentWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        contentWebView.getLoadingLayoutProxy().setPullLabel("");
        contentWebView.getLoadingLayoutProxy().setRefreshingLabel("");
        contentWebView.getLoadingLayoutProxy().setReleaseLabel("");

        contentWebView.setOnPullEventListener(new OnPullEventListener<WebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<WebView> refreshView, State state, Mode direction) {
                if (State.PULL_TO_REFRESH == state) {
                    ILoadingLayout loadingLayout = refreshView.getLoadingLayoutProxy();
                    loadingLayout.setPullLabel("");
                    loadingLayout.setReleaseLabel("");
                }
            }
        });

        // Chooses what a completed pull does. The direction is fixed by hasPrevious, which was set
        // from the intent's position. A pull while the page is scrolled less than the bottom bar's
        // height either moves to the neighbour or finishes the page at the list end. Any other
        // pull reloads the current item with position 0.
        contentWebView.setOnRefreshListener(new OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                int position = 0;
                int currIndex = findCurrentIndex();
                if (Build.VERSION.SDK_INT < 14) {
                    position = 1;
                } else {
                    int scrollY = refreshView.getRefreshableView().getScrollY();
                    // Example with hasPrevious true: at index 0, or with an id not in the list
                    // (index -1), the page finishes with result 11004. At index 2 it loads index
                    // 1.
                    if (hasPrevious) {
                        if (scrollY < bottomBar.getHeight()) {
                            if (currIndex < 1) {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("newsdetail_readnews", readNewsIds);
                                getActivity().setResult(11004, intent);
                                finishPage();
                            } else {
                                position = 2;
                            }
                        }
                    } else {
                        if (scrollY < bottomBar.getHeight()) {
                            // Example with hasPrevious false and 3 items: index 2 satisfies 2 >=
                            // 2, so the page finishes with result 11005, and index 0 loads index
                            // 1. An empty list gives -1 >= -1, which also finishes.
                            if (currIndex >= newsList.size() - 1) {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("newsdetail_readnews", readNewsIds);
                                getActivity().setResult(11005, intent);
                                finishPage();
                            } else {
                                position = 1;
                            }
                        }
                    }
                }
                // This runs in every branch, including after finishPage has been called.
                reloadDetail(position);
            }
        });

        // init webview
        webView = contentWebView.getRefreshableView();
        // JavaScript is needed because the image, error and video updates are all injected as
        // scripts into the rendered page.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setVisibility(View.VISIBLE);
        // Records where each touch starts. Returning false leaves scrolling and link taps to the
        // WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                }
                return false;
            }
        });
        // Every time the views are built, the WebView is reset and the intent's item is loaded
        // again.
        reloadDetail(0);
    }

    Animation downOutAnimation;
    Animation upOutAnimation;
    /**
     * The bottom bar's height in pixels, or 0 until the first layout pass has measured it.
     */
    int scrollOffsetY;
    float scrollOffsetX;
    /**
     * Scroll position at which the bottom bar last started an animation; the 10-pixel threshold is
     * measured from here.
     */
    int lastScrollY;

    /**
     * Each animation is created lazily, once per fragment instance. This needs an attached
     * activity, which is why readIntentExtras calls it from onCreate.
     */
    protected void initAnimations() {
        if (downOutAnimation == null) {
            downOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.news_detail_down_out);
            downOutAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is hidden only after the slide-out finishes. Otherwise it would snap
                    // back once the animation ended.
                    bottomBar.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        if (upOutAnimation == null) {
            upOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.news_detail_up_out);
            upOutAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The bar must be visible when the slide-in starts, or the animation would
                    // play on a view that is gone.
                    bottomBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

            });
        }
    }

    float touchStartX;
    float touchStartY;

    protected void initImageOptions() {
        // Disk caching matters here, not only for speed: onImageLoaded and the share code find the
        // downloaded file by URL in the disk cache and use its path.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Defaults to 1 when the extra is missing, which leaves hasPrevious false.
            newsPosition = intent.getIntExtra("news_detail_position", 1);
            newsId = intent.getStringExtra("news_detail_newsid");
            newsList = (List<NewsDetaiComeListModel>) intent.getSerializableExtra("news_detail_newslist");
            shareImageUrl = intent.getStringExtra("news_detail_shareimage_url");
            gameTitle = intent.getStringExtra("gametitle");
            gameId = intent.getStringExtra("gameid");
            fromSource = intent.getStringExtra("from");
        }
        // Example: a position of 3 sets hasPrevious, so a pull steps backwards through the list,
        // while 0 or 1 makes it step forwards. Nothing shown changes hasPrevious after this.
        if (newsPosition <= 1) {
            hasPrevious = false;
        } else {
            hasPrevious = true;
        }
        if (getActivity().getIntent() != null) {
            // The order matters. handlePushIntent may set newsId from the message extra first, and
            // applyRecommendationId then replaces it with the stored recommendation's messageId
            // when that recommendation has a uuid.
            if (handlePushIntent(getActivity().getIntent())) {
                applyRecommendationId();
            }
            // Only ever set to true here and in onNewIntent(); nothing shown resets it.
            if (isAppLinkIntent(getActivity().getIntent())) {
                appLinked = true;
            }
        }
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        initAnimations();
        initImageOptions();
    }

    /**
     * Any action containing "applink" matches, such as a custom action with that text. A null
     * action never matches.
     */
    protected boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        return action != null && action.contains("applink");
    }

    /**
     * Adds the current user's guid, token and deadline to every detail request. reportRead builds
     * the same request again to clear its in-memory copy.
     */
    public RaiderDetailInfoRequestModel buildDetailRequest(String newsId) {
        String baseUrl = ApiConstants.BASE_URL;
        String apiPath = ApiConstants.RAIDER_DETAIL_PATH;
        RaiderDetailInfoRequestModel requestModel = new RaiderDetailInfoRequestModel(baseUrl, apiPath);
        requestModel.setNewsid(newsId);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        return requestModel;
    }

    /**
     * Sends nothing when newsId is empty. The id is captured at send time so that a response
     * arriving after the user has moved to another item is dropped.
     */
    protected void requestDetail() {
        if (!TextUtils.isEmpty(newsId)) {
            final String requestedId = newsId;
            RequestTaskHelper.sendRequest(false, 2, buildDetailRequest(newsId), new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setAsync(true)
                    .setShowToast(false).setUseCache(true).setRequestTag(ApiConstants.DETAIL_REQUEST_TAG)
                    .setReturnDataType(ReturnDataClassTypeEnum.object)
                    .setReturnClass(RaiderDetailInfoModel.class), new RequestResultCallback() {
                @Override
                public void resultCallBack(TaskModel taskModel) {
                    // Example: the user pulls to the next item before the first response arrives.
                    // newsId has already changed, so the old result never reaches resultCallBack.
                    if (requestedId.equals(newsId)) {
                        RaiderDetailFragment.this.resultCallBack(taskModel);
                    }
                }
            }, new DataBackCallback<TaskModel>() {
                @Override
                public void dataCallBack(TaskModel taskModel) {

                    if (taskModel != null && taskModel.getReturnModel() != null
                            && taskModel.getReturnModel() instanceof RaiderDetailInfoModel) {
                        // Skips data for an id whose detail is already shown. reloadDetail clears
                        // detailModel first, so a reload still lets new data through.
                        if (detailModel != null && newsId.equals(detailModel.getAbsId())) {
                            return;
                        }
                        RaiderDetailInfoModel detailModelTemp = (RaiderDetailInfoModel) taskModel.getReturnModel();
                        // Data applied here refreshes the buttons and page, but unlike
                        // resultCallBack it does not set the loading state, record the read or
                        // send stats.
                        if (newsId != null && newsId.equals(detailModelTemp.getAbsId())) {
                            detailModel = detailModelTemp;
                            updateActionStates();
                            loadDetailHtml();
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the stored entry whose absId matches the given model's. The database is opened for
     * this one call and closed in finally, even if update throws.
     */
    protected void saveDetailToCache(final RaiderDetailInfoModel detailModel) {
        ObjectDatabase db = new ObjectDatabase(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
        try {
            db.update(detailModel,
                    new Predicate<RaiderDetailInfoModel>() {
                        @Override
                        public boolean match(RaiderDetailInfoModel object) {
                            return object != null && object.getAbsId() != null
                                    && object.getAbsId().equals(detailModel.getAbsId());
                        }
                    }, RaiderDetailInfoModel.class.getName());
        } finally {
            db.close();
        }
    }

    /**
     * Returns the first stored detail whose absId equals newsId, or null when none matches or
     * newsId is null.
     */
    protected RaiderDetailInfoModel loadDetailFromCache() {
        RaiderDetailInfoModel detail = null;
        ObjectDatabase db = new ObjectDatabase(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
        try {
            List<RaiderDetailInfoModel> details = db.query(new Predicate<RaiderDetailInfoModel>() {
                @Override
                public boolean match(RaiderDetailInfoModel object) {
                    if (object != null && object.getAbsId() != null && newsId != null
                            && object.getAbsId().equals(newsId)) {
                        return true;
                    }
                    return false;
                }
            });
            if (details.size() > 0) {
                detail = details.get(0);
            }
        } finally {
            db.close();
        }
        return detail;
    }

    /**
     * Deletes every stored detail with this id. The vote and collect callbacks call it after a
     * change on the server, so a stored copy with the old flags is not reused.
     */
    private void removeDetailFromCache(final String newsId) {
        ObjectDatabase db = new ObjectDatabase(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).open();
        try {
            db.delete(new Predicate<RaiderDetailInfoModel>() {
                @Override
                public boolean match(RaiderDetailInfoModel object) {

                    if (object != null && object.getAbsId() != null && newsId != null
                            && object.getAbsId().equals(newsId)) {
                        return true;
                    }
                    return false;
                }
            }, RaiderDetailInfoModel.class.getName());
        } finally {
            db.close();
        }
    }

    /**
     * Set only in readIntentExtras. It decides whether onRefresh steps to the previous item (true)
     * or the next one (false).
     */
    boolean hasPrevious = false;

    /**
     * Has an empty body; the share success path calls it between recording stats and the push
     * check.
     */
    final void hookEmpty() { }

    /**
     * Linear search for newsId by absId; the first match wins. Returns -1 when newsId is empty or
     * not in the list. Example: with ids [a, b, c] and newsId b, it returns 1.
     */
    final int findCurrentIndex() {
        int index = -1;
        if (!TextUtils.isEmpty(newsId)) {
            for (NewsDetaiComeListModel item : newsList) {
                if (item.getAbsId().equals(newsId)) {
                    index = newsList.indexOf(item);
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Example with 3 items: current index 1 gives 2, current 2 gives -1, and an id not in the list
     * gives -1.
     */
    final int findNextIndex() {
        int nextIndex = -1;
        int currIndex = findCurrentIndex();
        if (currIndex >= 0) {
            int index = currIndex + 1;
            if (index <= newsList.size() - 1) {
                nextIndex = index;
            }
        }
        return nextIndex;
    }

    /**
     * Example: current index 2 gives 1, current 0 gives -1, and an id not in the list gives -1.
     */
    final int findPreviousIndex() {
        int prevIndex = -1;
        int currIndex = findCurrentIndex();
        if (currIndex >= 0) {
            int index = currIndex - 1;
            if (index >= 0) {
                prevIndex = index;
            }
        }

        return prevIndex;
    }

    // 0: news from the intent, 1: next news, 2: previous news
    private void loadNewsAt(int position) {
        // If the neighbour does not exist, newsId and shareImageUrl stay unchanged, so the current
        // item is requested again. Any value other than 0, 1 or 2 changes nothing.
        switch (position) {
        case 1:
            int nextIndex = findNextIndex();
            if (nextIndex >= 0) {
                // The share image moves with the item, so sharing after navigation uses the
                // neighbour's picture.
                newsId = newsList.get(nextIndex).getAbsId();
                shareImageUrl = newsList.get(nextIndex).getAbsImage();
            }
            break;
        case 2:
            int prevIndex = findPreviousIndex();
            if (prevIndex >= 0) {
                newsId = newsList.get(prevIndex).getAbsId();
                shareImageUrl = newsList.get(prevIndex).getAbsImage();
            }
            break;
        case 0:
            // A push intent carries no "news_detail_newsid"; the id read from the push is kept.
            if (getActivity().getIntent().hasExtra("news_detail_newsid"))
                newsId = getActivity().getIntent().getStringExtra("news_detail_newsid");
            // A missing id becomes "", so requestDetail sends nothing and the page stays in its
            // loading state.
            if (newsId == null)
                newsId = "";
            break;
        }
    }

    /**
     * Order: pick the id, clear detailModel so the data callback will accept the new detail, send
     * the request, show the loading state, blank the page, and end the pull. The request is
     * asynchronous, so the content arrives after this method returns.
     */
    private void reloadDetail(int position) {
        loadNewsAt(position);

        detailModel = null;
        if (detailModel == null) {
            requestDetail();
        }

        if (loadingView != null && mainLayout != null) {
            loadingView.setState(0);
        }

        if (webView != null) {
            // A null base URL means the blank page's URL does not contain the app scheme URL, so
            // onPageFinished does not start loading images for it.
            webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
        }

        if (contentWebView != null) {
            // Resets the pull header right away instead of waiting for the response.
            contentWebView.onRefreshComplete();
        }
    }

    /**
     * Every link returns through handleUrlClick, which always returns true, so the WebView never
     * follows a link by itself.
     */
    protected class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlClick(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Page events can arrive after the activity has started finishing, and the work below
            // needs a live activity.
            if (getActivity() == null || getActivity().isFinishing()) { return; }
            // Only the rendered detail page is loaded with the app scheme as its base URL, so
            // images are fetched only after that page has built its elements.
            if (url.contains(AppHelper.getAppSchemeUrl(getActivity()))) {
                // 页面加载完毕
                loadAllImages();
            }

            if (Build.VERSION.SDK_INT >= 14) {
                view.setScrollY(newsPosition);
            }
        }
    }

    /**
     * Branches are tested in order and the first substring match wins. A plain web URL is checked
     * first, so a web link containing "error" still opens in the browser. Image, video,
     * recommendation, share, question and answer links are recognised by markers in the URL.
     */
    protected boolean handleUrlClick(WebView view, String url) {
        if (StringUtils.isWebUrl(url)) {
            // 打开web页面
            Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
            intent.putExtra("web_url", url);
            startActivity(intent);
        } else if (url.contains("error")) {
            // 图片加载失败， 点图片重新加载
            try {
                // Expects the image tag after the first '&'. Example: "x&ImageID_2" gives
                // "ImageID_2", which is index 2. Any parse or index failure in this branch is
                // caught and ignored.
                String[] tagArray = url.split("&");
                String imageTag = tagArray[1];
                if (imageTag.contains("ImageGroupID_")) {
                    // 组图
                    int index = Integer.parseInt(imageTag.replace("ImageGroupID_", ""));
                    if (index < detailModel.getAttribute().getImgGroup().size()) {
                        RaiderDetailInfoAttributeImageGroupModel imgGroup = detailModel.getAttribute().getImgGroup()
                                .get(index);
                        if (imgGroup != null && imgGroup.getList().size() > 0) {
                            RaiderDetailInfoAttributeImageModel img = imgGroup.getList().get(0);
                            if (img != null) {
                                // Only the group's first image, its thumbnail, is fetched again.
                                // The script marks the element as loading, and ImageLoadListener
                                // later swaps in the file or marks an error again.
                                ImageLoader.getInstance().loadImage(img.getUrl(), imageOptions, new ImageLoadListener());
                                String script = NewsDetailHtml.buildParentClassScript(
                                        "ImageGroupID_" + index, "loading");
                                AppHelper.runJavascript(webView, script);
                            }
                        }
                    }
                } else if (imageTag.contains("ImageID_")) {
                    // 单图
                    int index = Integer.parseInt(imageTag.replace("ImageID_", ""));
                    RaiderDetailInfoAttributeImageModel img = detailModel.getAttribute().getImages().get(index);
                    if (index < detailModel.getAttribute().getImages().size() && img != null) {
                        ImageLoader.getInstance().loadImage(img.getUrl(), imageOptions, new ImageLoadListener());
                        String script = NewsDetailHtml.buildParentClassScript("ImageID_" + index, "loading");
                        AppHelper.runJavascript(webView, script);
                    }
                }
            } catch (Exception e) {
            }

        } else if (url.contains("SNImgTag")) {
            // 图片跳转大图页面
            String schemeUrl = AppHelper.getAppSchemeUrl(getActivity());
            // Removes the "scheme?" prefix so that parseQueryParams sees only the query string.
            url = url.replace(schemeUrl + "?", "");
            HashMap<String, String> queryParams = NewsDetailHtml.parseQueryParams(url);
            String imageTag = queryParams.get("SNImgTag");
            if (!TextUtils.isEmpty(imageTag)) {
                if (imageTag.contains("ImageGroupID_")) {
                    // 组图
                    int index = Integer.parseInt(imageTag.replace("ImageGroupID_", ""));
                    if (index < detailModel.getAttribute().getImgGroup().size()) {
                        RaiderDetailInfoAttributeImageGroupModel imgGroup = detailModel.getAttribute().getImgGroup()
                                .get(index);
                        if (imgGroup != null) {
                            ArrayList<String> imageUrls = new ArrayList<>();
                            for (RaiderDetailInfoAttributeImageModel img : imgGroup.getList()) {
                                imageUrls.add(img.getUrl());
                            }
                            ImagesBrowseModel model = new ImagesBrowseModel();
                            model.setImageUrlArray(imageUrls);
                            // A group opens with all of its images and no start position. A single
                            // image instead opens the full list of single images starting at its
                            // index.
                            ImageBrowseActivity.launch(getActivity(), model);
                        }
                    }
                } else if (imageTag.contains("ImageID_")) {
                    // 单图
                    int index = Integer.parseInt(imageTag.replace("ImageID_", ""));
                    RaiderDetailInfoAttributeImageModel img = detailModel.getAttribute().getImages().get(index);
                    if (index < detailModel.getAttribute().getImages().size() && img != null) {
                        ArrayList<String> imageUrls = new ArrayList<>();
                        for (RaiderDetailInfoAttributeImageModel imgComment : detailModel.getAttribute().getImages()) {
                            imageUrls.add(imgComment.getUrl());
                        }
                        ImagesBrowseModel model = new ImagesBrowseModel();
                        model.setCurPos(index);
                        model.setImageUrlArray(imageUrls);
                        ImageBrowseActivity.launch(getActivity(), model);
                    }
                }
            }

        } else if (url.contains("SNVideoTag")) {
            // 视频跳转播放页面
            String schemeUrl = AppHelper.getAppSchemeUrl(getActivity());
            url = url.replace(schemeUrl + "?", "");
            HashMap<String, String> queryParams = NewsDetailHtml.parseQueryParams(url);
            String videoUrl = queryParams.get("SNVideoTag");
            if (!TextUtils.isEmpty(videoUrl)) {
                // Restores the page's video box before leaving the page.
                AppHelper.runJavascript(webView, "recoveryVideoBox()");
                String tagID = queryParams.get("tagID");
                // A tagID that contains "erro" sends the video URL to AppHelper.openLink instead of
                // the in-app landscape player.
                if (!TextUtils.isEmpty(tagID) && tagID.contains("erro")) {
                    // Otherwise the video plays in the landscape player, with the detail's title
                    // and the URL also stored in fields.
                    AppHelper.openLink(getActivity(), videoUrl);
                } else {
                    String playUrl = videoUrl;
                    String playTitle = this.detailModel.getAbstitle();
                    RaiderDetailFragment.this.videoUrl = playUrl;
                    RaiderDetailFragment.this.videoTitle = playTitle;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SinaGameVideoLandscapeActivity.class);
                    intent.putExtra("playTitle", playTitle);
                    intent.putExtra("playUrl", playUrl);
                    getActivity().startActivity(intent);

                }
            }

        } else if (url.contains("RecommendTag")) {
            // 推荐跳转其他攻略详情页
            String newsID = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (!TextUtils.isEmpty(newsID)) {
                int index = Integer.parseInt(newsID.replace("RecommendTagAID_", "").replace(
                        "RecommendTagLiID_", ""));
                if (index >= 0 && index < detailModel.getRelateNews().size()) {
                    RaiderDetailInfoAttributeNewsModel recommendItem = detailModel.getRelateNews().get(index);
                    String relateNewsId = recommendItem.getAbsId();
                    if (!TextUtils.isEmpty(relateNewsId)) {
                        // The new page gets an empty list, so it has no neighbours to pull to. It
                        // is opened with the source "releate_radiers", which recordPageStat
                        // reports as a related read.
                        ArrayList<NewsDetaiComeListModel> recNewsList = new ArrayList<>();
                        RaiderDetailActivity.launch(getActivity(), relateNewsId, gameId, gameTitle,
                                recNewsList, shareImageUrl,
                                "releate_radiers");
                    }
                }
            }
        } else if (url.contains("SNshare")) {
            // 分享点击
            ShareParams shareItem = new ShareParams();
            shareItem.title = detailModel.getAbstitle();
            shareItem.text = detailModel.getShareContent();
            shareItem.setWeb_url(detailModel.getShareUrl());

            Bitmap shareImage = null;
            if (!TextUtils.isEmpty(shareImageUrl)) {
                shareItem.imgUrl = shareImageUrl;
                // Only an image already in the disk cache is attached, decoded at 100 by 100. When
                // it is not cached, the bundled logo below is used instead.
                File newsImage = DiskCacheUtils.findInCache(shareImageUrl, ImageLoader.getInstance().getDiscCache());
                if (newsImage != null)
                    shareImage = AppHelper.decodeSampledBitmap(newsImage.getPath(), 100, 100);
            }
            shareItem.img = shareImage;
            if (shareItem.imgUrl == null || shareItem.imgUrl.length() == 0) {
                shareItem.imgUrl = getActivity().getString(R.string.app_logo_url);
            }
            if (shareItem.img == null) {
                shareItem.img = BitmapFactory.decodeResource(getActivity().getResources(),
                        R.drawable.share_logo);
            }

            // The tag is the text between the first and second '='. Example: "...?SNshare=shareWX"
            // gives "shareWX", which is the Wechat platform. Two of the four platforms get the
            // title as their text.
            String shareTag = url.split("=")[1];
            PlatformType platformType = null;
            if (shareTag.equals("shareWB")) {
                platformType = PlatformType.SinaWeibo;
                // 微博默认只有text
                shareItem.text = shareItem.title;
            } else if (shareTag.equals("shareWX")) {
                platformType = PlatformType.Wechat;
            } else if (shareTag.equals("shareS")) {
                platformType = PlatformType.WechatMoment;
                // 微信朋友圈默认只有text
                shareItem.text = shareItem.title;
            } else if (shareTag.equals("shareQQ")) {
                platformType = PlatformType.QQ;
            }
            
            // An unknown tag leaves platformType null, and nothing is shared. The result callback
            // ignores the outcome.
            if (platformType != null) {
                ShareManager.getInstance().goToShare(getActivity(), platformType, shareItem, new IShareResult() {
                    @Override
                    public void onResult(int code, String errMsg) {
                    }
                });
            }
        } else if (url.contains("/question/info/")){
            //跳转到问题详情
            String questionId = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (!TextUtils.isEmpty(questionId)) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("id", questionId);
                intent.putExtra("game_id", gameId);
                getActivity().startActivity(intent);
            }
        } else if (url.contains("/answer/info/")){
            //跳转到回答详情
            String answerId = url.substring(url.lastIndexOf("/") + 1, url.length());
            if (!TextUtils.isEmpty(answerId)) {
                Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                intent.putExtra("answer_id", answerId);
                getActivity().startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Sends two events: one labelled with the platform, and one general raider-share event. A
     * platform not listed here sends an empty platform label.
     */
    protected void recordShareStat(PlatformType shareKey) {
        String shareStr = "";
        if (shareKey == PlatformType.SinaWeibo) {
            shareStr = AnalyticsKeys.SHARE_SINA_WEIBO;
        } else if (shareKey == PlatformType.Wechat) {
            shareStr = AnalyticsKeys.SHARE_WECHAT;
        } else if (shareKey == PlatformType.WechatMoment) {
            shareStr = AnalyticsKeys.SHARE_WECHAT_MOMENT;
        } else if (shareKey == PlatformType.QQ) {
            shareStr = AnalyticsKeys.SHARE_QQ;
        } else if (shareKey == PlatformType.QZone) {
            shareStr = AnalyticsKeys.SHARE_QZONE;
        }
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PLATFORM, shareStr, null);
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE, AnalyticsKeys.LABEL_RAIDER_SHARE, null);
    }

    /**
     * Marks the element for a failed image URL with the "error" class. Single images stop at the
     * first URL match, but every group whose thumbnail has that URL is marked. The ImageID_ and
     * ImageGroupID_ names used here are the same tags that handleUrlClick's "error" branch parses
     * to retry a load.
     */
    protected void onImageFailed(String imageUri, View view, FailReason failReason) {
        if (detailModel == null || detailModel.getAttribute() == null || TextUtils.isEmpty(imageUri)) { return; }

        List<RaiderDetailInfoAttributeImageModel> imgComments = detailModel.getAttribute().getImages();
        for (RaiderDetailInfoAttributeImageModel imgComment : imgComments) {
            if (TextUtils.isEmpty(imgComment.getUrl())) {
                continue;
            }
            // indexOf gives the position in the list, which is also the number in the page
            // element's id. Example: the third image is "ImageID_2".
            int index = imgComments.indexOf(imgComment);
            if (imgComment.getUrl().equals(imageUri)) {
                String script = NewsDetailHtml.buildParentClassScript("ImageID_" + index, "error");
                AppHelper.runJavascript(webView, script);
                break;
            }
        }

        List<RaiderDetailInfoAttributeImageGroupModel> imgGroups = detailModel.getAttribute().getImgGroup();
        if (imgGroups.size() > 0) {
            for (RaiderDetailInfoAttributeImageGroupModel imgGroup : imgGroups) {
                if (imgGroups != null && imgGroup.getList().size() > 0) {
                    int index = imgGroups.indexOf(imgGroup);
                    RaiderDetailInfoAttributeImageModel imgThumb = imgGroup.getList().get(0);
                    if (!TextUtils.isEmpty(imgThumb.getUrl()) && imgThumb.getUrl().equals(imageUri)) {
                        String script = NewsDetailHtml.buildParentClassScript("ImageGroupID_" + index, "error");
                        AppHelper.runJavascript(webView, script);
                    }
                }
            }
        }
    }

    protected void onImageLoaded(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null)
            return;

        String imagePath = "";
        File newsImage = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
        if (newsImage == null) {
            imagePath = "";
        } else {
            imagePath = newsImage.getPath();
        }
        if (detailModel == null || detailModel.getAttribute() == null || TextUtils.isEmpty(imageUri)) { return; }

        List<RaiderDetailInfoAttributeImageModel> imgComments = detailModel.getAttribute().getImages();
        for (RaiderDetailInfoAttributeImageModel imgComment : imgComments) {
            if (TextUtils.isEmpty(imgComment.getUrl())) {
                continue;
            }
            int index = imgComments.indexOf(imgComment);
            if (imgComment.getUrl().equals(imageUri)) {
                // The src must be a local file URL because the image comes from ImageLoader's disk
                // cache, not from the web.
                String imageEscapePath = "file://" + imagePath;
                String script = "document.getElementById('ImageID_" + index + "').src=\"" + imageEscapePath
                        + "\"";
                AppHelper.runJavascript(webView, script);
                break;
            }
        }

        List<RaiderDetailInfoAttributeImageGroupModel> imgGroups = detailModel.getAttribute().getImgGroup();
        if (imgGroups.size() > 0) {
            for (RaiderDetailInfoAttributeImageGroupModel imgGroup : imgGroups) {
                if (imgGroups != null && imgGroup.getList().size() > 0) {
                    int index = imgGroups.indexOf(imgGroup);
                    RaiderDetailInfoAttributeImageModel imgThumb = imgGroup.getList().get(0);
                    if (!TextUtils.isEmpty(imgThumb.getUrl()) && imgThumb.getUrl().equals(imageUri)) {
                        String imageEscapePath = "file://" + imagePath;
                        String script = "document.getElementById('ImageGroupID_" + index + "').src=\""
                                + imageEscapePath + "\"";
                        AppHelper.runJavascript(webView, script);
                    }
                }
            }
        }

        // Video posters are set as a CSS background on the video_poster_ element, not as an img
        // src.
        List<RaiderDetailInfoAttributeVedioModel> vedios = detailModel.getAttribute().getVideos();
        for (RaiderDetailInfoAttributeVedioModel vedio : vedios) {
            if (TextUtils.isEmpty(vedio.getImg_url())) {
                continue;
            }
            int index = vedios.indexOf(vedio);
            if (vedio.getImg_url().equals(imageUri)) {
                String imageEscapePath = "file://" + imagePath;
                String script = "document.getElementById('video_poster_" + index + "').style.backgroundImage='url("
                        + imageEscapePath + ")'";
                AppHelper.runJavascript(webView, script);
                break;
            }
        }
    }

    /**
     * A new listener is created for each load. It simply passes both outcomes to the fragment's
     * methods, which look up the current detailModel when the image arrives.
     */
    protected class ImageLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onImageFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            onImageLoaded(imageUri, view, loadedImage);
        }
    }

    /**
     * Requests every single image, the first image of each non-empty group, and every video
     * poster. Each result comes back through ImageLoadListener and is injected into the page by
     * script, so this must run after the page has finished loading.
     */
    protected void loadAllImages() {
        if (detailModel == null || detailModel.getAttribute() == null) { return; }

        for (RaiderDetailInfoAttributeImageModel imgComment : detailModel.getAttribute().getImages()) {
            if (!TextUtils.isEmpty(imgComment.getUrl())) {
                ImageLoader.getInstance().loadImage(imgComment.getUrl(), imageOptions, new ImageLoadListener());
            }
        }
        List<RaiderDetailInfoAttributeImageGroupModel> imgGroups = detailModel.getAttribute().getImgGroup();
        if (imgGroups.size() > 0) {
            for (RaiderDetailInfoAttributeImageGroupModel imgGroup : imgGroups) {
                if (imgGroups != null && imgGroup.getList().size() > 0) {
                    RaiderDetailInfoAttributeImageModel imgThumb = imgGroup.getList().get(0);
                    if (!TextUtils.isEmpty(imgThumb.getUrl())) {
                        ImageLoader.getInstance().loadImage(imgThumb.getUrl(), imageOptions, new ImageLoadListener());
                    }
                }
            }
        }

        List<RaiderDetailInfoAttributeVedioModel> vedios = detailModel.getAttribute().getVideos();
        for (RaiderDetailInfoAttributeVedioModel vedio : vedios) {
            if (!TextUtils.isEmpty(vedio.getImg_url())) {
                ImageLoader.getInstance().loadImage(vedio.getImg_url(), imageOptions, new ImageLoadListener());
            }
        }
    }

    /**
     * Undoes the two listener registrations made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RunningEnvironment.getInstance().removeUIListener(UserStateListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the detail request's result once the request id check has passed. A returned model
     * is shown and recorded. If no model arrives and the task is no longer running, the loading
     * view is set to state 1. While the task is still running with no model, the state is left as
     * it is.
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) { return; }

        boolean taskRunning = taskModel.isTaskRun();
        if (taskModel.getReturnModel() != null) {
            detailModel = (RaiderDetailInfoModel) taskModel.getReturnModel();
            if (detailModel != null) {

                LogUtils.d("RC", "notifyRaiderReaded:gameId=" + gameId + ", answerId=" + newsId);
                loadingView.setState(2);

                webView.setVisibility(View.VISIBLE);
                // Stamps the model with the current id, so requestDetail's data callback sees that
                // this id is already shown and does not render it a second time.
                detailModel.setAbsId(newsId);
                if (!readNewsIds.contains(newsId)) {
                    readNewsIds.add(newsId);
                }
                // The page is rendered before the read is recorded and the action buttons are
                // synced, so the content appears first.
                loadDetailHtml();
                recordReadInBackground();
                updateActionStates();
                recordPageStat();
                QaManager.getInstance().notifyQaReaded(NoticeType.RAIDER, newsId, 300L);
            }
        }
        if (detailModel == null && !taskRunning) {
            loadingView.setState(1);
        }
    }

    /**
     * Syncs the comment count and the three toggle buttons with the flags of detailModel, and
     * keeps the praised field in step. The praise and trample callbacks rely on that field to
     * decide when to report a change in the praise count.
     */
    private void updateActionStates() {
        commentCount = detailModel.getCommentCount();
        commentCountView.setVisibility(View.VISIBLE);
        commentCountView.setText("" + commentCount);

        if (detailModel.getCollected()) {
            collectView.setSelected(true);
            collectView.setText("已收藏");
        } else {
            collectView.setSelected(false);
            collectView.setText("收藏");
        }
        if (detailModel.getTreaded()) {
            unusefulView.setSelected(true);
        } else {
            unusefulView.setSelected(false);
        }
        if (detailModel.getPraised()) {
            usefulView.setSelected(true);
            praised = true;
        } else {
            usefulView.setSelected(false);
            praised = false;
        }
    }

    /**
     * Renders the detail into the template and loads it with the app scheme as the base URL. That
     * lets onPageFinished recognise this page, and makes tapped links carry the scheme prefix that
     * handleUrlClick removes.
     */
    protected void loadDetailHtml() {
        if (detailModel != null) {
            if (TextUtils.isEmpty(htmlTemplate)) {
                htmlTemplate = AppHelper.readRawResource(getActivity(), R.raw.sinanewsarticles);
            }
            String pageHtml = NewsDetailHtml.buildPage(getActivity(), htmlTemplate, detailModel);
            webView.loadDataWithBaseURL(AppHelper.getAppSchemeUrl(getActivity()), pageHtml, "text/html", "utf-8", null);
            QaManager.getInstance().notifyRaiderReaded(gameId, newsId, 300L);
        }
    }

    ExecutorService singleExecutor = null;
    int requestIndex = 0;
    int loadIndex = 0;
    int readIndex = 0;
    int saveIndex = 0;
    int pushIndex = 0;

    /**
     * Clears the cached detail request off the UI thread after a successful load.
     */
    private void recordReadInBackground() {
        RunningEnvironment.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                reportRead();
            }
        });
    }

    private OneKeyShare oneKeyShare;
    private TextView shareView;

    /**
     * STATE_READY rebuilds the share content from the current detail each time. STATE_OK records
     * stats and, for a page opened from a push, returns to the main screen. Any other code is
     * ignored.
     */
    private void initShareHelper() {
        oneKeyShare = ShareManager.getInstance().getRaiderPageOneKeyShare(getActivity(), null);

        oneKeyShare.setCallback(new OneKeyShareCallback() {
            @Override
            public void onResult(int errCode, String errMsg, PlatformType platformType) {
                switch (errCode) {
                case OneKeyShare.STATE_READY:
                    oneKeyShare.setShareModel(buildShareModel());
                    break;
                case OneKeyShare.STATE_OK:
                    recordShareStat(platformType);
                    hookEmpty();
                    if (getPushRecommendation() != null) {
                        goToMain();
                    }
                    break;
                default:
                    break;
                }
            }
        });

    }

    /**
     * Needs a non-null detailModel; share() checks for one. An empty shareImageUrl is replaced by
     * the logo URL, and that change stays in the field. The bitmap is attached only when the image
     * is already in the disk cache.
     */
    protected ShareSelectModel buildShareModel() {
        ShareSelectModel ret = new ShareSelectModel();
        ret.setTitle(detailModel.getAbstitle());
        ret.setContent(detailModel.getShareContent());
        Bitmap shareImage = null;
        if (TextUtils.isEmpty(shareImageUrl)) {
            shareImageUrl = getActivity().getString(R.string.app_logo_url);
        }
        ret.setImgUrl(shareImageUrl);
        File newsImage = DiskCacheUtils.findInCache(shareImageUrl, ImageLoader.getInstance().getDiscCache());
        if (newsImage != null)
            shareImage = AppHelper.decodeSampledBitmap(newsImage.getPath(), 100, 100);
        ret.setImage(shareImage);
        ret.setWeb_url(detailModel.getShareUrl());
        return ret;
    }

    private void doShare() {
        ShareSelectModel item = buildShareModel();
        oneKeyShare.setShareModel(item);
        oneKeyShare.show(getActivity(), newsId);
    }

    public boolean isSharing() {
        return oneKeyShare != null && oneKeyShare.isShowing();
    }

    /**
     * Returns true only for a back key pressed while the share panel is showing, and dismisses the
     * panel. Returning false leaves the key to the caller.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (!(keyCode == KeyEvent.KEYCODE_BACK && isSharing())) { return false; }

        if (oneKeyShare != null && oneKeyShare.isShowing()) {
            oneKeyShare.dismiss();
        }
        return true;
    }

    /**
     * Follows detailModel's praised flag. The praise and trample callbacks compare it before
     * notifying QaManager, so each real change sends exactly one +1 or -1.
     */
    private boolean praised = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow on a page opened from a push goes to the main screen instead of returning
        // to the list.
        if (id == R.id.title_turn_return) {
            if (getPushRecommendation() != null) {
                goHomeWithRecommendation();
            } else {
                goBackToList();
            }
        } else if (id == R.id.custom_load_fail_button) {
            reloadDetail(0);
        } else if (id == R.id.useful) {
            // Voting and collecting need a logged-in user; otherwise the tap only starts the
            // login. Each button toggles: when the flag is already set, it sends type 0, and
            // otherwise type 1.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                if (detailModel.getPraised()) {
                    praise(0);
                } else {
                    praise(1);
                }
            }
        } else if (id == R.id.unuseful) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                if (detailModel.getTreaded()) {
                    trample(0);
                } else {
                    trample(1);
                }
            }
        } else if (id == R.id.collect) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                if (detailModel.getCollected()) {
                    CollectRequests.removeCollect(newsId, new CancelCollectCallback());
                } else {
                    CollectRequests.addCollect(newsId, new CollectCallback());
                }
            }
        } else if (id == R.id.share) {
            share();
        } else if (id == R.id.rl_comment){
            openComment();
        }
    }

    /**
     * Opened with request code 1100; onActivityResult adds the returned comment count when the
     * result code is 1101.
     */
    private void openComment() {
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("comment_reletive_absid", newsId);
        intent.putExtra("comment_reletive_type", 1);
        getActivity().startActivityForResult(intent, 1100);
    }

    /**
     * Clears the saved stat preferences and returns the ids read so far with result code 11002.
     */
    protected void goBackToList() {
        PreferenceUtil.clearPreferences(getActivity(), AppConstants.SAVED_STAT_KEY);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("newsdetail_readnews", readNewsIds);
        getActivity().setResult(11002, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * The callback treats type 1 as adding a praise and type 0 as removing it. The cache is turned
     * off so that each vote reaches the server.
     */
    private void praise(int type) {
        String baseUrl = ApiConstants.BASE_URL;
        String apiPath = ApiConstants.PRAISE_PATH;
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setAsync(true).setShowToast(false)
                .setUseCache(false).setReturnDataType(ReturnDataClassTypeEnum.object);
        PraiseRequestModel requestModel = new PraiseRequestModel(baseUrl, apiPath);
        requestModel.setNewsid(newsId);
        requestModel.setType(type);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestTaskHelper.sendRequest(true,
                2, requestModel, builder, new PraiseCallback(type), null);
    }

    /**
     * Same request shape as praise, but for the trample endpoint; TrampleCallback handles the
     * result.
     */
    private void trample(int type) {
        String baseUrl = ApiConstants.BASE_URL;
        String apiPath = ApiConstants.CAI_PATH;
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setAsync(true).setShowToast(false)
                .setUseCache(false).setReturnDataType(ReturnDataClassTypeEnum.object);
        CaiRequestModel requestModel = new CaiRequestModel(baseUrl, apiPath);
        requestModel.setNewsid(newsId);
        requestModel.setType(type);
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        RequestTaskHelper.sendRequest(true,
                2, requestModel, builder, new TrampleCallback(type), null);
    }

    /**
     * A result of "200" updates the buttons, detailModel and praised, clears the memory and
     * database copies of the detail, and falls back to the OK message. Any other result picks a
     * default message by error code. Default messages are used only when the server sent none, and
     * a dialog is shown in both cases.
     */
    public class PraiseCallback implements RequestResultCallback {

        int voteType = 0;

        public PraiseCallback(int type) {
            this.voteType = type;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            String message = taskModel.getMessage();
            if (String.valueOf(200).equals(taskModel.getResult())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (voteType == 0) {
                        usefulView.setSelected(false);
                        detailModel.setPraised(false);
                        // Example: after an earlier type 1, praised is true, so this removal sends
                        // -1 once. A repeated removal finds praised false and sends nothing.
                        if (praised) {
                            praised = false;
                            QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
                        }
                    } else if (voteType == 1) {
                        // Praise and trample exclude each other, so a successful praise clears the
                        // trample flag in both the view and the model.
                        usefulView.setSelected(true);
                        unusefulView.setSelected(false);
                        detailModel.setPraised(true);
                        detailModel.setTreaded(false);
                        if (!praised) {
                            praised = true;
                            QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, 1);
                        }
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.http_status_ok);
                    }
                    // Clears the cached detail request and the stored copy, so the next load shows
                    // the new vote flags.
                    reportRead();
                    removeDetailFromCache(newsId);
                } else
                    return;
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (ApiConstants.CODE_LACK_PARAM.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_lack_param);
                        }
                    } else if (ApiConstants.CODE_SIGN_ERROR.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_sign_error);
                        }
                    } else if (ApiConstants.CODE_NO_USER.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_no_user);
                        }
                    } else if (ApiConstants.CODE_TOKEN_ERROR.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_token_error);
                        }
                    } else if (ApiConstants.CODE_TOKEN_OVERDUE.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_token_overdue);
                        }
                    } else if (ApiConstants.CODE_USER_BANNED.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_user_banned);
                        }
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_fail);
                        }
                    }
                } else
                    return;
            }
            new MessageDialog(getActivity()).setMessage(message).show();
        }
    }

    /**
     * Handles trample results the same way as PraiseCallback. A successful trample also clears a
     * praise and reports -1 when one was counted.
     */
    public class TrampleCallback implements RequestResultCallback {

        int voteType = 0;

        public TrampleCallback(int type) {
            voteType = type;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            String message = taskModel.getMessage();
            if ("200".equals(taskModel.getResult())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (voteType == 0) {
                        unusefulView.setSelected(false);
                        detailModel.setTreaded(false);
                    } else if (voteType == 1) {
                        unusefulView.setSelected(true);
                        usefulView.setSelected(false);
                        detailModel.setTreaded(true);
                        detailModel.setPraised(false);
                        if (praised) {
                            praised = false;
                            QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
                        }
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = getResources().getString(R.string.http_status_ok);
                    }
                    reportRead();
                    removeDetailFromCache(newsId);
                } else
                    return;
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (ApiConstants.CODE_LACK_PARAM.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_lack_param);
                        }
                    } else if (ApiConstants.CODE_SIGN_ERROR.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_sign_error);
                        }
                    } else if (ApiConstants.CODE_NO_USER.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_no_user);
                        }
                    } else if (ApiConstants.CODE_TOKEN_ERROR.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_token_error);
                        }
                    } else if (ApiConstants.CODE_TOKEN_OVERDUE.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_token_overdue);
                        }
                    } else if (ApiConstants.CODE_USER_BANNED.equals(taskModel.getResult())) {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_user_banned);
                        }
                    } else {
                        if (TextUtils.isEmpty(message)) {
                            message = getResources().getString(R.string.http_status_fail);
                        }
                    }
                } else
                    return;
            }
            new MessageDialog(getActivity()).setMessage(message).show();
        }
    }

    /**
     * Saves a value, the current time and newsId under SAVED_STAT_KEY; finishPage and goBackToList
     * clear that key.
     */
    class StatRunnable implements Runnable {

        int statValue = 0;

        public StatRunnable(int value) {
            statValue = value;
        }

        @Override
        public void run() {
            PreferenceUtil.saveInt(getActivity(), AppConstants.SAVED_STAT_KEY, AppConstants.SAVED_STAT_VALUE,
                    statValue);
            PreferenceUtil.saveLong(getActivity(), AppConstants.SAVED_STAT_KEY, AppConstants.SAVED_STAT_TIME,
                    System.currentTimeMillis());
            PreferenceUtil.saveString(getActivity(), AppConstants.SAVED_STAT_KEY, AppConstants.SAVED_STAT_ID, newsId);
        }

    }

    /**
     * Does nothing until a detail has loaded, because buildShareModel reads its title, text and
     * URL.
     */
    public void share() {
        if (detailModel != null) {
            doShare();
        }
    }

    /**
     * On "200", marks the item as collected in the view and the model, notifies QaManager, and
     * clears the cached copies. Both success and failure show the server's message in a dialog.
     */
    public class CollectCallback implements RequestResultCallback {

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;

            if ("200".equals(taskModel.getResult())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    QaManager.getInstance().notifyRaiderCollect(detailModel.getAbsId());
                    collectView.setSelected(true);
                    collectView.setText("已收藏");
                    detailModel.setCollected(true);
                    reportRead();
                    removeDetailFromCache(newsId);
                    new MessageDialog(getActivity()).setMessage(taskModel.getMessage()).show();
                }
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new MessageDialog(getActivity()).setMessage(taskModel.getMessage()).show();
                }
            }
        }
    }

    /**
     * Mirrors CollectCallback for removal: on "200" it clears the collected state and its cached
     * copies, and it shows the server's message either way.
     */
    public class CancelCollectCallback implements RequestResultCallback {

        @Override
        public void resultCallBack(TaskModel taskModel) {
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;

            if ("200".equals(taskModel.getResult())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    QaManager.getInstance().notifyRaiderUnCollect(detailModel.getAbsId());
                    collectView.setSelected(false);
                    collectView.setText("收藏");
                    detailModel.setCollected(false);
                    reportRead();
                    removeDetailFromCache(newsId);
                    new MessageDialog(getActivity()).setMessage(taskModel.getMessage()).show();
                }
            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new MessageDialog(getActivity()).setMessage(taskModel.getMessage()).show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1100 && resultCode == 1101) {
            // The returned extra is added to the current count. Example: a count of 5 and a
            // returned 2 shows 7. A missing extra adds 0.
            commentCount += data.getIntExtra("comment_count", 0);
            refreshCommentCount();
        }
    }

    private void refreshCommentCount() {
        commentCountView.setVisibility(View.VISIBLE);
        commentCountView.setText("" + commentCount);
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings back an existing main activity and gives it the push
     * recommendation action, then this page finishes.
     */
    public void goHomeWithRecommendation() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_RAIDERRECOMMENDATION);
        getActivity().startActivity(intent);
        finishPage();
    }

    /**
     * Clears the saved stat preferences before finishing, with the same slide-out animation as
     * goBackToList.
     */
    public void finishPage() {
        PreferenceUtil.clearPreferences(getActivity(), AppConstants.SAVED_STAT_KEY);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Same as goHomeWithRecommendation but without an action, used after a successful share from a
     * push-opened page.
     */
    public void goToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishPage();
    }

    /**
     * Takes the new id from the extras; it becomes null when the extra is missing, unless push
     * handling then sets it. This calls requestDetail directly instead of reloadDetail, so the
     * current page, the list and hasPrevious are left as they are until the response arrives.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            newsId = intent.getStringExtra("news_detail_newsid");
        }

        if (handlePushIntent(intent)) {
            applyRecommendationId();
        }
        if (isAppLinkIntent(intent)) {
            appLinked = true;
        }

        requestDetail();
    }

    /**
     * Returns true only when the action contains the raider recommendation action, and clears
     * pushRecommendation for any other action. The matched recommendation is removed from
     * PushManager in both inner branches.
     */
    private boolean handlePushIntent(Intent intent) {
        String aimedAction = PushAssistant.ACTION_RAIDERRECOMMENDATION;

        String action = intent.getAction();
        String catalog = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String identify = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String msgId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String msgIdMarked = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        if (action == null || action.length() == 0) {
            pushRecommendation = null;
        } else if (action.contains(aimedAction)) {
            pushRecommendation = PushManager.getInstance().getRecommendation(catalog, identify);
            // When PushManager holds no entry, the id is taken from the message extra and a new
            // RaiderRecommendation is used. getPushRecommendation() is then non-null, and back still
            // goes to the main screen.
            if (pushRecommendation == null) {
                LogUtils.d("PUSHLOG",
                        "RaiderDetail->RaiderRecommendation == null, messages=" + messages);
                newsId = messages;
                pushRecommendation = new RaiderRecommendation();
                PushManager.getInstance().removeRecommendation(identify, msgId, msgIdMarked);
            } else {
                LogUtils.d("PUSHLOG", "RaiderDetail->RaiderRecommendation:" + pushRecommendation.getUuid());
                PushManager.getInstance().removeRecommendation(pushRecommendation);
            }

            return true;

        } else {
            pushRecommendation = null;
        }

        return false;
    }

    /**
     * The id changes only when the recommendation has a non-empty uuid. Otherwise newsId keeps the
     * value set before this call.
     */
    private void applyRecommendationId() {
        if (pushRecommendation != null && pushRecommendation.uuid != null
                && pushRecommendation.uuid.length() != 0) {
            newsId = pushRecommendation.messageId;
        }
    }

    // drops the cached detail request so the next load fetches fresh data
    private void reportRead() {
        // Called after each load and after each successful vote or collect.
        RequestTaskHelper.clearMemory(buildDetailRequest(newsId));
    }

    private String videoUrl = "";

    private String videoTitle = "";

    /**
     * Both come from the intent. They go into read notifications, stats, related launches and
     * question launches.
     */
    private String gameTitle;
    private String gameId;

    /**
     * Reports a read event with the game title and at most the first 10 characters of the item
     * title. Example: a 14-character title is cut to 10. The source label comes from the first
     * rule that matches, so a push opened with a known fromSource such as "search" is reported
     * under that source. A source that matches no rule sends an empty label.
     */
    private void recordPageStat() {
        if (detailModel != null) {

            String title = gameTitle;
            String shareTitle = detailModel.getAbstitle();
            if (shareTitle.length() > 10) {
                shareTitle = shareTitle.substring(0, 10);
            }
            String url = "";
            if ("radiers_list".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_RAIDERS_LIST;
            } else if ("juhe_recommend".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_JUHE_RECOMMEND;
            } else if ("releate_radiers".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_RELATED_RAIDERS;
            } else if ("search".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_SEARCH;
            } else if ("question_search".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_QUESTION_SEARCH;
            } else if ("favorite".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_FAVORITE;
            } else if (getPushRecommendation() != null) {
                url = AnalyticsKeys.FROM_PUSH;
            } else if ("notice_list".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_NOTICE_LIST;
            } else if (appLinked) {
                url = AnalyticsKeys.FROM_APP_LINK;
            } else if ("game_zone".equalsIgnoreCase(fromSource)) {
                url = AnalyticsKeys.FROM_GAME_ZONE;
            }
            Map<String, String> parameters = new HashMap<>();
            parameters.put(AnalyticsKeys.PARAM_GAME_TITLE, title);
            parameters.put(AnalyticsKeys.PARAM_TITLE, shareTitle);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_RAIDER_READ, url, parameters);

        }
    }

    @Override
    public void onUserRemoved(UserItem item) {
        // Requests the detail again for the new user. The response goes through resultCallBack,
        // which replaces detailModel and refreshes the vote and collect flags.
        requestDetail();
    }

    @Override
    public void onUserAdded(String resignCode, PlatformType platformType, UserItem item) {
        requestDetail();
    }
}
