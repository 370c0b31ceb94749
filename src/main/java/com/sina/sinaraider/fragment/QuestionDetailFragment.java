/*
 * Shows one question, with its author header, its HTML body in a WebView and a paged list of
 * answers, and handles following, sharing, reporting, voting and push or app-link entry. Loading
 * runs in two stages: loadDetail fetches the question, and on success DetailRequestCallback stores
 * detailModel, fills the header through bindDetail and starts loadQuestionList. The answer pages
 * arrive in resultCallBack and are added to questionList, which the adapter reads directly.
 * WebView link clicks and image-loader callbacks work together to swap body images for cached
 * files. Follow, vote and report results come back through listener interfaces registered with
 * RunningEnvironment.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.QuestionRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.menu.ShareMenu;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.SectionListAdapter;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.ArticleHtml;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.helper.TimeFormatUtil;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.Author;
import com.sina.sinaraider.returnmodel.AuthorModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.sharesdk.InviteShareMenu;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.AgreeWindowAttacher;
import com.sina.sinaraider.usercredit.DetailListener;
import com.sina.sinaraider.usercredit.ItemsListener;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QuestionListListener;
import com.sina.sinaraider.usercredit.QuestionType;
import com.sina.sinaraider.usercredit.ReportListener;
import com.sina.sinaraider.usercredit.ReportQuestionWindowAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements RequestResultCallback for answer-list pages only; detail responses go to the separate
 * DetailRequestCallback. The other four interfaces receive follow, vote and report events
 * broadcast through RunningEnvironment.
 */
public class QuestionDetailFragment extends BaseFragment
        implements View.OnClickListener, RequestResultCallback, ReportListener, ItemsListener, DetailListener,
        QuestionListListener {

    View titleLayout;
    EmptyStateView loadingView;
    PullToRefreshPinnedSectionListView pullToRefreshList;
    RelativeLayout itemMainLayout;
    private PullEventListener<ListView> pullEventListener;
    private PinnedSectionListView listView;

    ViewGroup headerView;
    HeaderViewHolder headerHolder;
    WebView webView;
    CountViewHolder countHolder;
    WebSettings webSettings;

    /**
     * Null until the first successful detail response. Click handlers guard on it, so menus and
     * the answer page stay inert until the detail has loaded.
     */
    AnswerDetailModel detailModel;
    /**
     * The same list instance is handed to QuestionAdapter, so changes here show in the list after
     * notifyDataSetChanged. Its size also sets the next page number and tells whether more pages
     * remain.
     */
    List<QuestionModel> questionList = new ArrayList<QuestionModel>();
    private QuestionAdapter questionAdapter;

    private SectionListAdapter listAdapter;

    /**
     * Comes from the "id" extra at creation, from the push message or recommendation when opened
     * by a push, or from the "question_id" extra in onNewIntent.
     */
    String questionId;
    String authorGuid;
    /**
     * Starts from the "game_id" extra and is replaced by the detail's game info id once a detail
     * loads.
     */
    String gameId;

    /**
     * Holds the detail's raw content after bindDetail. Image placeholders inside it are replaced
     * with img tags as each image finishes downloading or fails.
     */
    String content;
    /**
     * Maps an image's position in the detail's image list to the local file path used for it. Both
     * the downloaded case and the default-image case record an entry.
     */
    HashMap<Integer, String> imagePathMap = new HashMap<Integer, String>();
    AnswerViewerRequestModel requestModel;

    protected Recommendation recommendation;
    protected ShareMenu sharePanel;
    protected ReportQuestionWindowAttacher reportWindow;
    protected AgreeWindowAttacher creditWindow;
    protected ShareMenu oneKeyShare;
    protected String fromSource;
    /**
     * Resolved lazily from the first attached image and then kept. Because later calls only fill
     * it while it is empty, a reloaded detail does not change it.
     */
    protected String firstImageUrl = "";
    protected boolean fromAppLink = false;

    protected DisplayImageOptions displayOptions;
    protected DisplayImageOptions cacheDisplayOptions;

    protected int getLayoutId() {
        return R.layout.question_detail_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a new process-wide default uncaught-exception handler each time this fragment
        // is created.
        ApplicationUncaughtHandler custom = new ApplicationUncaughtHandler(getActivity());
        Thread.setDefaultUncaughtExceptionHandler(custom);

        initTransition();

        // Runs before initComponents so that initReportWindow receives the questionId already
        // resolved from the intent or push data.
        initIntentData();

        LogUtils.d("QA", "add[QuestionDetail]");
        // These two listeners stay registered from creation to destruction. The follow and
        // answer-list listeners are registered only while the fragment is resumed.
        RunningEnvironment.getInstance().addUIListener(ReportListener.class, this);
        RunningEnvironment.getInstance().addUIListener(DetailListener.class, this);

        initDisplayOptions();
        initComponents();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(DetailListener.class, this);
        LogUtils.d("QA", "remove[QuestionDetail]");
        RunningEnvironment.getInstance().removeUIListener(ReportListener.class, this);
        super.onDestroy();
    }

    protected void initTransition() {

        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initIntentData() {
        // The push check can replace questionId with the id carried by the push. The "from" extra
        // is read only for page-view analytics.
        if (getActivity().getIntent() != null) {
            questionId = this.getActivity().getIntent().getStringExtra("id");
            gameId = this.getActivity().getIntent().getStringExtra("game_id");
            fromSource = this.getActivity().getIntent().getStringExtra("from");

            if (handlePushIntent(getActivity().getIntent())) {
                applyRecommendationId();
            }
            if (isAppLinkIntent(getActivity().getIntent())) {
                fromAppLink = true;
            }
        }

        // Runs from onCreate, before onCreateView, so pullToRefreshList is still null here and the
        // paging guard inside loadDetail is skipped.
        if (questionList.size() <= 0) {
            loadDetail(true);
        }
    }

    protected void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sys_header_icon)
                .showImageOnFail(R.drawable.sys_header_icon)
                .cacheOnDisc(true)
                .build();

        cacheDisplayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .build();
    }

    protected void initComponents() {
        initOneKeyShare();
        initShareMenu();
        initReportWindow();
        initCreditWindow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding only happens when a new root view is inflated. A reused rootView keeps its
        // earlier bindings and listeners.
        if (needInflateRootView()) {
            rootView = inflater.inflate(this.getLayoutId(), container, false);
            bindViews(rootView);
        }

        return rootView;
    }

    protected void bindViews(View root) {
        titleLayout = root.findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, "");
        TitleBarHelper.addRightView(getActivity(), titleLayout, R.layout.question_details_page_title_right);
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun_blue);
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);

        View more_menu = root.findViewById(R.id.question_detail_more_menu);
        more_menu.setOnClickListener(this);

        pullToRefreshList = (PullToRefreshPinnedSectionListView) root.findViewById(R.id.question_item_list);
        // Pull-down and pull-up gestures are routed through QuestionDetailRefreshListener. The
        // PullEventListener updates the loading layout's text, such as the last refresh time set
        // in resultCallBack.
        pullToRefreshList.setOnRefreshListener(new QuestionDetailRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        pullToRefreshList.setOnPullEventListener(pullEventListener);
        listView = (PinnedSectionListView) pullToRefreshList.getRefreshableView();
        listView.setOnScrollListener(new QuestionListScrollListener(this));
        listView.setShadowVisible(false);
        listView.setSectionItemVisible(false);

        questionAdapter = new QuestionAdapter(getActivity());
        listAdapter = new QuestionSectionAdapter(this, getActivity().getLayoutInflater(), questionAdapter);
        listView.setAdapter(listAdapter);
        // The header is inflated without a parent and is not attached here. updateHeaderView adds
        // it to the list once the first answer page arrives.
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.question_detail_fragment_header, null);
        headerHolder = new HeaderViewHolder();
        headerHolder.avatar = (ImageView) headerView.findViewById(R.id.headerAvatar);
        headerHolder.godIcon = (ImageView) headerView.findViewById(R.id.headerGod);
        headerHolder.nickname = (TextView) headerView.findViewById(R.id.headerNickname);
        headerHolder.level = (TextView) headerView.findViewById(R.id.headerLever);
        headerHolder.updateTime = (TextView) headerView.findViewById(R.id.updatetime);
        headerHolder.levelLayout = (ViewGroup) headerView.findViewById(R.id.level_layout);
        webView = (WebView) headerView.findViewById(R.id.content_webview);
        webView.setVisibility(View.VISIBLE);

        // 关闭滑动到边缘出现的上下阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        webSettings = webView.getSettings();
        // JavaScript must be on because image swaps and loading or error states are pushed into
        // the page through AppHelper.runJavascript.
        webSettings.setJavaScriptEnabled(true);

        DetailWebClient webViewClient = new DetailWebClient();
        webView.setWebViewClient(webViewClient);

        countHolder = new CountViewHolder();
        countHolder.answerCount = (TextView) headerView.findViewById(R.id.answerCount);
        countHolder.attentionCount = (TextView) headerView.findViewById(R.id.attenCount);
        countHolder.attentionButton = (TextView) headerView.findViewById(R.id.attenBtn);

        root.findViewById(R.id.yaoqing_btn).setOnClickListener(this);
        root.findViewById(R.id.wolai_btn).setOnClickListener(this);

        loadingView = new EmptyStateView(getActivity());
        itemMainLayout = (RelativeLayout) root.findViewById(R.id.question_item_main_layout);
        // This fragment is passed as the click listener, so the view's retry button reaches
        // onClick as custom_load_fail_button.
        loadingView.attach(itemMainLayout, this);
        loadingView.setNoDataText(R.string.question_no_data);
        loadingView.setFailImage(R.drawable.load_fail);
        // The loading state is shown only when nothing is listed yet. A reused view that already
        // has answers keeps its current state.
        if (questionList.size() <= 0) {
            loadingView.setState(0);
        }
    }

    protected void initOneKeyShare() {
        // Besides sharing, this menu carries the edit and report actions. showShareMenu hides edit
        // unless the current user wrote the question.
        oneKeyShare = ShareManager.getInstance().getQuestionPageOneKeyShare(getActivity(), null);
        oneKeyShare.setOnShareListener(new QuestionShareListener(this));

        oneKeyShare.setOnMethodClickListener(ShareMethod.EDIT, new QuestionEditClickListener(this));

        oneKeyShare.setOnMethodClickListener(ShareMethod.REPORT, new QuestionReportClickListener(this));
    }


    /**
     * Any platform outside the five mapped ones sends an empty platform key. The share-page event
     * is sent in every case.
     */
    protected void trackShare(PlatformType type) {
        String pType = "";
        if (PlatformType.SinaWeibo == type) {
            pType = AnalyticsKeys.SHARE_TO_SINA_WEIBO;
        } else if (PlatformType.Wechat == type) {
            pType = AnalyticsKeys.SHARE_TO_WECHAT;
        } else if (PlatformType.WechatMoment == type) {
            pType = AnalyticsKeys.SHARE_TO_WECHAT_MOMENT;
        } else if (PlatformType.QQ == type) {
            pType = AnalyticsKeys.SHARE_TO_QQ;
        } else if (PlatformType.QZone == type) {
            pType = AnalyticsKeys.SHARE_TO_QZONE;
        }

        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PLATFORM, pType, null);
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PAGE, AnalyticsKeys.SHARE_PAGE_QUESTION_DETAIL, null);
    }

    protected void initReportWindow() {
        reportWindow = new ReportQuestionWindowAttacher(getActivity());
        // Copies questionId at construction time. A questionId changed later by onNewIntent does
        // not reach this window.
        reportWindow.setQuestionId(questionId);
    }

    protected void initCreditWindow() {
        creditWindow = new AgreeWindowAttacher(getActivity());
    }

    /**
     * Text falls back from the invite content, to the question's title, to the nickname plus a
     * fixed suffix. The link falls back to a fixed site URL when the model has no share URL.
     */
    protected ShareParams buildInviteShareParams() {
        ShareParams shareItem = new ShareParams();
        String nickName = UserManager.getInstance().getCurrentNickName();

        shareItem.title = getActivity().getString(R.string.question_detail_invite);
        String content = detailModel.getInviteContent();

        if ((content == null || content.length() == 0) && detailModel.getQuestionInfo() != null) {
            content = detailModel.getQuestionInfo().getAbstitle();
        }
        shareItem.text = (content == null || content.length() == 0) ? nickName + "邀请你回答问题哦~" : content;
        String url = "http://www.gamesite.example/";
        if (detailModel.getShareUrl() != null && detailModel.getShareUrl().length() != 0) {
            url = detailModel.getShareUrl();
        }

        Bitmap imgBitmap = null;
        // Runs only while firstImageUrl is empty, so the first image found is kept for later
        // shares as well.
        if (firstImageUrl == null || firstImageUrl.length() == 0) {
            if (detailModel.getAttribute() != null) {
                List<ImageModel> imageList = detailModel.getAttribute().getImages();
                if (imageList != null && imageList.size() > 0) {
                    ImageModel first = imageList.get(0);
                    if (first != null) {
                        firstImageUrl = first.getUrl();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(firstImageUrl)) {
            shareItem.imgUrl = firstImageUrl;
            // A thumbnail is decoded only when the image is already in the disk cache, sampled
            // toward 100 by 100. Without a cached copy, the bundled share logo is used.
            File cacheFile = DiskCacheUtils.findInCache(firstImageUrl, ImageLoader.getInstance().getDiscCache());
            if (cacheFile != null) {
                String path = cacheFile.getPath();
                imgBitmap = AppHelper.decodeSampledBitmap(path, 100, 100);
            }
        }

        if (imgBitmap == null) {
            imgBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_logo);
        }
        shareItem.img = imgBitmap;
        // When the question has no images, the app logo URL goes out as the remote image address.
        if (shareItem.imgUrl == null || shareItem.imgUrl.length() == 0) {
            shareItem.imgUrl = this.getActivity().getString(R.string.app_logo_url);
        }
        shareItem.setWeb_url(url);

        return shareItem;
    }

    protected void initShareMenu() {
        // The three platform buttons each get their own listener. Each listener receives this
        // fragment so it can build its share parameters, for example through
        // buildInviteShareParams.
        sharePanel = new InviteShareMenu(getActivity());
        sharePanel.setOnMethodClickListener(ShareMethod.SinaWeibo, new InviteWeiboClickListener(this));

        sharePanel.setOnMethodClickListener(ShareMethod.Wechat, new InviteWechatClickListener(this));

        sharePanel.setOnMethodClickListener(ShareMethod.QQ, new InviteQQClickListener(this));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A non-null recommendation means the page was opened from a push. Back then goes to the
        // main screen rather than just finishing the activity.
        if (id == R.id.title_turn_return) {
            if (getRecommendation() != null) {
                returnToMain();
            } else {
                finishWithTransition();
            }
        } else if (id == R.id.custom_load_fail_button) {
            // A retry reloads only while the list is empty. It reloads the detail, which then
            // reloads the answers.
            if (questionList.size() <= 0) {
                loadingView.setState(0);
                loadDetail(true);
            }
        } else if (id == R.id.level_layout) {
            AppHelper.openHelpPage(getActivity());
        } else if (id == R.id.question_detail_more_menu) {
            onMoreMenuClick();
        } else if (id == R.id.yaoqing_btn) {
            onInviteClick();
        } else if (id == R.id.wolai_btn) {
            openAnswerPage();
        }
    }

    protected void openAnswerPage() {
        if (detailModel != null) {
            Intent intent = new Intent(getActivity(), AnswerActivity.class);
            intent.putExtra("gameId", gameId);
            intent.putExtra("question_id", questionId);
            // The game title is empty when the detail carries no game info.
            intent.putExtra("game_title", detailModel.getGameInfo() != null ? detailModel.getGameInfo().getAbstitle() : "");
            getActivity().startActivity(intent);
        }
    }

    protected void onInviteClick() {
        if (detailModel != null) {
            shareInvite();
        }
    }

    protected void shareInvite() {
        sharePanel.show(getActivity(), questionId);
    }

    protected void onMoreMenuClick() {
        if (detailModel != null) {
            showShareMenu();
        }
    }

    protected void showShareMenu() {
        ShareSelectModel selectModel = buildSeduceShareModel();
        oneKeyShare.setShareSelectModel(selectModel);

        String myGuid = UserManager.getInstance().getCurrentGuid();
        // equalsIgnoreCase on a non-null current guid is false for a null authorGuid, so edit
        // stays hidden until a detail with an author has loaded. It also stays hidden while no
        // user is logged in.
        boolean isAuthor = (myGuid != null && myGuid.equalsIgnoreCase(authorGuid));
        oneKeyShare.setMethodVisible(ShareMethod.EDIT, isAuthor);
        oneKeyShare.show(getActivity(), questionId);
    }

    /**
     * Works like buildInviteShareParams but with the share content. It has no bundled-bitmap
     * fallback, so the image stays null when the first image is not on disk. The web URL is copied
     * as is, even if empty.
     */
    protected ShareSelectModel buildSeduceShareModel() {
        ShareSelectModel selectModel = new ShareSelectModel();

        selectModel.setTitle(getActivity().getString(R.string.question_detail_seduce));

        String content = this.detailModel.getShareContent();
        if ((content == null || content.length() == 0) && this.detailModel.getQuestionInfo() != null) {
            content = this.detailModel.getQuestionInfo().getAbstitle();
        }
        selectModel.setContent(content);

        Bitmap imgBitmap = null;
        if (firstImageUrl == null || firstImageUrl.length() == 0) {
            if (this.detailModel.getAttribute() != null) {
                List<ImageModel> imageList = this.detailModel.getAttribute().getImages();
                if (imageList != null && imageList.size() > 0) {
                    ImageModel first = imageList.get(0);
                    if (first != null) {
                        firstImageUrl = first.getUrl();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(firstImageUrl)) {
            selectModel.setImgUrl(firstImageUrl);
            File cacheFile = DiskCacheUtils.findInCache(firstImageUrl, ImageLoader.getInstance().getDiscCache());
            if (cacheFile != null) {
                String path = cacheFile.getPath();
                imgBitmap = AppHelper.decodeSampledBitmap(path, 100, 100);
            }
        }
        selectModel.setImage(imgBitmap);
        if (selectModel.getImgUrl() == null || selectModel.getImgUrl().length() == 0) {
            selectModel.setImgUrl(this.getActivity().getString(R.string.app_logo_url));
        }
        selectModel.setWeb_url(this.detailModel.getShareUrl());

        return selectModel;
    }

    /**
     * Guard example with a page size of 10: 25 listed answers give 25 % 10 = 5, so the last page
     * was short. A pull-up then only ends the refresh animation, because no further page can
     * exist.
     */
    protected void loadDetail(boolean refresh) {
        if (pullToRefreshList != null
            && (questionList.size() % ApiConstants.PAGE_SIZE) > 0
            && (pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            pullToRefreshList.onRefreshComplete();
            return;
        }

        String module = ApiConstants.QA_MODULE;
        String action = ApiConstants.ACTION_QUESTION_DETAIL;
        requestModel = new AnswerViewerRequestModel(module, action);
        requestModel.setAbsId(questionId);

        // Credentials are attached only for a logged-in user, presumably so the server can report
        // per-user state such as the follow flag.
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }

        RequestBuilder builder = (new RequestBuilder())
                .setHttpType(HttpTypeEnum.get)
                .setUseCache(true)
                .setReadCacheFirst(false).setSaveCache(true)
                .setRequestUrl(ApiConstants.QUESTION_DETAIL_URL)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AnswerDetailModel.class);

        DetailRequestProcessor processor = new DetailRequestProcessor(this);

        // The refresh flag goes both to the request helper and to DetailRequestCallback, which
        // passes it on to loadQuestionList when the detail succeeds.
        RequestTaskHelper.sendRequest(refresh, Integer.MAX_VALUE - 1, requestModel, builder, new DetailRequestCallback(refresh), processor);
    }

    protected void loadQuestionList(boolean refresh) {
        // Counts every listed entry, hot answers and the empty placeholder included, because they
        // all share questionList. With 20 entries and a page size of 10, this requests page 3.
        int requestPage = (questionList.size() / ApiConstants.PAGE_SIZE) + 1;

        if (refresh) {
            requestPage = 1;
        }

        if (pullToRefreshList != null
            && (questionList.size() % ApiConstants.PAGE_SIZE) > 0
            && (pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            pullToRefreshList.onRefreshComplete();
            return;
        }

        String module = ApiConstants.QA_MODULE;
        String action = ApiConstants.ACTION_ANSWER_LIST;
        requestModel = new AnswerViewerRequestModel(module, action);
        requestModel.setAbsId(questionId);
        requestModel.setPage(requestPage);
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }

        requestModel.setCount(ApiConstants.PAGE_SIZE);

        String max_id = null;

        // From page 2 on, the id of the last listed answer is sent as max_id. On page 1 it stays
        // null.
        if (requestPage > 1
            && questionList != null
            && questionList.size() > 0) {
            max_id = questionList.get(questionList.size() - 1).getAbsId();
        }

        requestModel.setMax_id(max_id);

        RequestBuilder builder = (new RequestBuilder())
                .setHttpType(HttpTypeEnum.get)
                .setUseCache(true)
                .setReadCacheFirst(false).setSaveCache(true)
                .setRequestUrl(ApiConstants.ANSWER_LIST_URL)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(QuestionListModel.class);

        if (requestPage > 1) {
            builder.setReadCacheFirst(false);
        }

        AnswerListRequestProcessor processor = new AnswerListRequestProcessor(this);
        // Unlike loadDetail, the first argument is always true here, and the page number lets
        // resultCallBack tell a first page from a load-more.
        RequestTaskHelper.sendRequest(true, requestPage, requestModel, builder, this, processor);
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // A response counts as successful only when a model is present and the result string
        // equals "200". Anything else is handled as a failure.
        boolean success = false;
        QuestionListModel returnModel = null;
        boolean taskRun = taskModel.isTaskRun();

        if (taskModel.getReturnModel() != null) {
            returnModel = (QuestionListModel) taskModel.getReturnModel();
            if (returnModel != null
                && String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                success = true;
            }
        }
        boolean isLoadMore = false;
        // Every page other than 1 counts as load-more. A failed load-more leaves the list and the
        // loading view as they are.
        if (taskModel.getPage() != 1) {
            isLoadMore = true;
        }
        if (!success) {
            if (!isLoadMore) {
                loadingView.setState(1);
            }
        } else {
            List<QuestionModel> hotList = returnModel.getHotList();
            if (hotList == null) hotList = new ArrayList<QuestionModel>();

            List<QuestionModel> newList = returnModel.getNewList();
            if (newList == null) newList = new ArrayList<QuestionModel>();
            // A first page replaces the list. The hot answers go first and the header is re-added,
            // since the detail it shows is now current.
            if (!isLoadMore) {
                questionList.clear();

                // When both lists are empty, one EMPTY placeholder is added. It has an empty
                // AuthorModel so QuestionAdapter.getView can read author fields, and its absId
                // equals EMPTY.name(), which hides that row's vote and avatar views.
                if (hotList.size() == 0 && newList.size() == 0) {
                    QuestionModel empty = new QuestionModel();
                    AuthorModel emptyAuthor = new AuthorModel();
                    empty.setmType(QuestionType.EMPTY);
                    empty.setAbsId(QuestionType.EMPTY.name());
                    empty.setBindId(questionId);
                    empty.setAuthor(emptyAuthor);
                    hotList.add(empty);
                } else {
                    if (hotList != null) {
                        for (QuestionModel question : hotList) {
                            if (question != null) {
                                question.setAgreeCountString(String.valueOf(question.getAgreeCount()));
                                question.setmType(QuestionType.HOT);
                                question.setBindId(questionId);
                                question.setUpdateTime(TimeFormatUtil.formatNewsTime(question.getUpdateTime()));
                            }
                        }
                    }
                }
                questionList.addAll(hotList);
                updateHeaderView();
            }
            // New answers are marked and appended after any hot ones. On load-more, this is the
            // only part that grows the list.
            if (newList != null) {
                for (QuestionModel question : newList) {
                    if (question != null) {
                        question.setAgreeCountString(String.valueOf(question.getAgreeCount()));
                        question.setmType(QuestionType.NEW);
                        question.setBindId(questionId);
                        question.setUpdateTime(TimeFormatUtil.formatNewsTime(question.getUpdateTime()));
                    }
                }
            }

            questionList.addAll(newList);
            refreshListAdapter();

            loadingView.setState(2);
            pullEventListener.updateRefreshTime();
        }
        // The refresh indicator is ended on every path, success or failure.
        pullToRefreshList.onRefreshComplete();
        // When the task did not run and auto-refresh was asked for, a refresh is started on the
        // main thread, which runs the pull-refresh listener again.
        if (!taskRun && taskModel.getIsAuToRefresh()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshList.setRefreshing();
                }
            });
        }
    }

    protected void bindDetail() {
        int answerCount;
        int attentionCount;

        // This local shadows the field and takes the id from the returned model. The answer-count
        // notice and the follow button use the model's id.
        String questionId = detailModel.getAbsId();
        String gameTitle = "";
        Author author = detailModel.getAuthor() != null ? detailModel.getAuthor() : new Author();

        if (detailModel.getGameInfo() != null) {
            gameTitle = detailModel.getGameInfo().getAbstitle();
        }

        if (gameTitle != null && gameTitle.length() > 0) {
            TitleBarHelper.setTitleText(titleLayout, gameTitle);
        }

        // The placeholder is set first so a recycled image does not linger while the avatar loads.
        // FadeInImageListener fades it in only the first time a URL loads.
        if (headerHolder.avatar != null) {
            headerHolder.avatar.setImageResource(R.drawable.sys_header_icon);
            ImageLoader.getInstance().displayImage(author.getHeadImg(), headerHolder.avatar, displayOptions, new FadeInImageListener());
        }

        if (headerHolder.level != null) {
            int uLevel = author.getULevel();
            // Level 0 hides the label, so "LV0" is never shown. The god icon appears only for a
            // medal level of exactly 1.
            if (uLevel == 0) {
                headerHolder.level.setVisibility(View.GONE);
            } else {
                headerHolder.level.setVisibility(View.VISIBLE);
                headerHolder.level.setText("LV" + uLevel);
            }
        }

        if (headerHolder.godIcon != null) {
            if (author.getMedalLevel() == 1) {
                headerHolder.godIcon.setVisibility(View.VISIBLE);
            } else {
                headerHolder.godIcon.setVisibility(View.GONE);
            }
        }

        if (headerHolder.nickname != null) {
            String nickName = author.getNickName();

            headerHolder.nickname.setText(nickName);
        }

        if (headerHolder.updateTime != null) {
            // Already prefixed with the published or edited label by DetailRequestCallback before
            // bindDetail runs.
            headerHolder.updateTime.setText(detailModel.getUpdateTime());
        }
        if (headerHolder.levelLayout != null) {
            headerHolder.levelLayout.setOnClickListener(this);
        }

        imagePathMap.clear();
        content = detailModel.getContent();

        LogUtils.d("AF", "QDF:getContent[" + content + "]");

        // The page is built from the answer template with the current font size. Its base URL is
        // the app scheme URL, which onPageFinished checks before preloading images and which the
        // SNImgTag branch strips from clicked links.
        String answerPage = ArticleHtml.fillAnswerTemplateWithFont(getActivity(), MouldManager.getInstance().getAnswerDetailMould(), detailModel, ScreenUtils.getFontSize(getActivity()));
        webView.loadDataWithBaseURL(AppHelper.getAppSchemeUrl(getActivity()), answerPage, "text/html", "utf-8", null);

        if (countHolder.answerCount != null) {
            answerCount = detailModel.getAnswerCount();

            // Negative counts from the server are shown as 0. The clamped answer count is also
            // broadcast through QaManager so other screens can update.
            if (answerCount < 0) answerCount = 0;

            countHolder.answerCount.setText("回答 " + answerCount);
            QaManager.getInstance().notifyQuestionFollowChange(gameId, questionId, answerCount);
        }

        if (countHolder.attentionCount != null) {
            attentionCount = detailModel.getAttentionCount();

            if (attentionCount < 0) attentionCount = 0;

            countHolder.attentionCount.setText("关注 " + attentionCount);
        }

        if (countHolder.attentionButton != null) {
            // The follow state comes from the model here. After that, only the follow and unfollow
            // callbacks change it.
            isAttentioned = detailModel.isAttentioned();
            String btnText = isAttentioned ? "已关注" : "关注";
            countHolder.attentionButton.setText(btnText);
            countHolder.attentionButton.setSelected(isAttentioned);
            countHolder.attentionButton.setOnClickListener(new AttentionClickListener(questionId));
        }
    }

    protected void updateHeaderView() {
        // Removing before adding keeps a single copy of the header when several first pages
        // arrive. The header is added only once a detail exists.
        listView.removeHeaderView(headerView);
        if (detailModel != null
            && headerView != null) {
            listView.addHeaderView(headerView);
        }
    }

    protected void refreshListAdapter() {
        questionAdapter.setQuestions(questionList);
        questionAdapter.notifyDataSetChanged();
        // A count that is not a whole number of pages means the last page was short, so the
        // load-more footer is hidden.
        pullToRefreshList.setHideFooterView((questionList.size() % ApiConstants.PAGE_SIZE) > 0);
    }

    public void cacheDetail(AnswerDetailModel model) {
        // Each call opens its own database handle and closes it in finally, so the handle is
        // released even when the update throws.
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()).open();
        try {
            db.update(model, new QuestionDetailFragmentMatchSelectedAnswer(this, model), AnswerDetailModel.class.getName());
        } finally {
            db.close();
        }
    }

    public AnswerDetailModel loadCachedDetail() {
        AnswerDetailModel model = null;
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()).open();
        try {
            // Returns the first match or null. The return inside try still runs the finally that
            // closes the database.
            List list = db.query(new QuestionDetailFragmentMatchAnswerByQuestionId(this));
            return list != null && list.size() > 0 ? (AnswerDetailModel) list.get(0) : model;
        } finally {
            db.close();
        }
    }

    protected void deleteCachedQuestions(String bindId) {
        // A null or empty bindId skips the delete and does not open the database.
        if (bindId != null && bindId.length() != 0) {
            ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
            try {
                db.delete(new QuestionDetailFragmentMatchBindId(this, bindId), QuestionModel.class.getName(),
                        AuthorModel.class.getName());
            } finally {
                db.close();
            }
        }
    }

    protected void cacheHotQuestions(List<QuestionModel> list) {
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
        try {
            // Entries that are null or have no absId are skipped. Each stored entry is first
            // stamped with the current questionId and HOT type, which also changes the caller's
            // objects.
            for (QuestionModel question : list) {
                if (question != null && question.getAbsId() != null) {
                    String absId = question.getAbsId();
                    question.setBindId(questionId);
                    question.setmType(QuestionType.HOT);
                    db.update(question, new QuestionDetailFragmentMatchQuestionAbsId(this, absId), QuestionModel.class.getName());
                }
            }
        } finally {
            db.close();
        }
    }

    protected void cacheNewQuestions(List<QuestionModel> list) {
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
        try {
            for (QuestionModel question : list) {
                if (question != null && question.getAbsId() != null) {
                    String absId = question.getAbsId();
                    // Same as cacheHotQuestions, but the entries are stamped NEW and use the
                    // absId-only matcher.
                    question.setBindId(questionId);
                    question.setmType(QuestionType.NEW);
                    db.update(question, new QuestionDetailFragmentMatchAbsIdOnly(this, absId), QuestionModel.class.getName());
                }
            }
        } finally {
            db.close();
        }
    }

    final List<QuestionModel> loadCachedQuestions() {
        List list = new ArrayList();
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
        try {
            // Results are ordered by CachedQuestionComparator before being copied into the
            // returned list.
            list.addAll(db.query(new QuestionDetailFragmentMatchHotQuestion(this), new CachedQuestionComparator(this)));
        } finally {
            db.close();
        }
        return list;
    }

    final List<QuestionModel> loadCachedQuestionPage() {
        // Uses the same page numbering as loadQuestionList. With 10 entries and a page size of 10,
        // it reads cached page 2.
        int page = questionList.size() / ApiConstants.PAGE_SIZE + 1;
        List list = new ArrayList();
        ObjectDatabase db = new ObjectDatabase(DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
        try {
            list.addAll(db.queryPage(page, ApiConstants.PAGE_SIZE, new QuestionDetailFragmentMatchNewQuestion(this)));
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Shows rows straight from questionList, since setQuestions keeps the reference instead of
     * copying it. emptyId marks the placeholder row added when a question has no answers.
     */
    class QuestionAdapter extends BaseAdapter {
        List<QuestionModel> questions;
        Context context;
        String emptyId;

        public QuestionAdapter(Context context) {
            this.context = context;
            this.emptyId = QuestionType.EMPTY.name();
        }

        public void setQuestions(List<QuestionModel> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions != null ? questions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected int getItemLayoutId() {
            return R.layout.question_list_item;
        }

        class ItemViewHolder {
            ViewGroup       itemLayout;
            ImageView gameImage;
            TextView        nickname;
            ViewGroup       levelLayout;
            TextView        level;
            ImageView medal;
            ViewGroup       rightLayout;
            ImageView topArrow;
            ImageView bottomArrow;
            TextView        arrowNum;
            TextView        answerText;
            TextView        picSize;
            TextView        updateTime;

            /**
             * Created once per row view and rebound on each getView call, so a recycled row always
             * acts on its current answer.
             */
            AgreeClickListener      agreeClick;
            DetailClickListener     detailClick;
            ItemLevelClickListener  levelClick;
        }

        class ItemLevelClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                AppHelper.openHelpPage(getActivity());
            }
        }

        class AgreeClickListener implements View.OnClickListener {
            String absId;
            boolean hasAgree;
            boolean hasCombat;

            public void bind(String id, boolean hasAgree, boolean hasCombat) {
                this.absId = id;
                this.hasAgree = hasAgree;
                this.hasCombat = hasCombat;
            }

            @Override
            public void onClick(View v) {
                // Opens the vote window only when it is not already showing. The fragment's
                // current gameId and questionId go with the answer's id and vote flags.
                if (creditWindow != null
                    && !creditWindow.isShowing()) {
                    creditWindow.setAnswerData(gameId, questionId, absId, hasAgree, hasCombat);
                    creditWindow.show();
                }
            }
        }

        class DetailClickListener implements View.OnClickListener {
            QuestionModel question;

            public void bind(QuestionModel question) {
                this.question = question;
            }

            @Override
            public void onClick(View v) {
                // The EMPTY placeholder row does nothing when tapped. Real answers open
                // AnswerDetailActivity with their id and whether they are a hot answer.
                if (question != null
                    && QuestionType.EMPTY != question.getmType()) {
                    Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                    intent.putExtra("answer_id", question.getAbsId());
                    intent.putExtra("answer_ishot", QuestionType.HOT == question.getmType());
                    intent.putExtra("from", "question_detail");
                    getActivity().startActivity(intent);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionModel question = questions.get(position);
            String id = question.getAbsId();
            // Assumes every entry has an author. The empty placeholder is given an empty
            // AuthorModel to satisfy this.
            int uLevel = question.getAuthor().getULevel();
            int mLevel = question.getAuthor().getMedalLevel();
            String nickName = question.getAuthor().getNickName();
            String headImg = question.getAuthor().getHeadImg();
            String content = question.getAbstitle();
            boolean hasAgree = question.isHasAgree();
            boolean hasCombat = question.isHasCombat();
            String agreeCount = question.getAgreeCountString();
            int imageCount = question.getImageCount();
            String updateTime = question.getUpdateTime();

            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(getItemLayoutId(), null);
                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.layout_question_item);
                holder.gameImage = (ImageView) convertView.findViewById(R.id.item_game_image);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.levelLayout = (ViewGroup) convertView.findViewById(R.id.level_layout);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.medal = (ImageView) convertView.findViewById(R.id.medal);
                holder.rightLayout = (ViewGroup) convertView.findViewById(R.id.ly_right);
                holder.topArrow = (ImageView) convertView.findViewById(R.id.top_arrow);
                holder.bottomArrow = (ImageView) convertView.findViewById(R.id.bottom_arrow);
                holder.arrowNum = (TextView) convertView.findViewById(R.id.arrow_num);
                holder.answerText = (TextView) convertView.findViewById(R.id.item_answer_tv);
                holder.picSize = (TextView) convertView.findViewById(R.id.picSize);
                holder.updateTime = (TextView) convertView.findViewById(R.id.update);

                holder.agreeClick = new AgreeClickListener();
                holder.detailClick = new DetailClickListener();
                holder.levelClick = new ItemLevelClickListener();

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (holder.nickname != null) {
                holder.nickname.setText(nickName);
            }

            if (holder.levelLayout != null) {
                holder.levelLayout.setOnClickListener(holder.levelClick);
            }

            if (holder.level != null) {
                if (uLevel > 0) {
                    holder.level.setVisibility(View.VISIBLE);
                    holder.level.setText("LV" + uLevel);
                } else {
                    holder.level.setVisibility(View.GONE);
                }
            }

            if (holder.medal != null) {
                if (mLevel > 0) {
                    holder.medal.setVisibility(View.VISIBLE);
                } else {
                    holder.medal.setVisibility(View.GONE);
                }
            }

            if (holder.rightLayout != null) {
                // Placeholder rows are found by absId. The vote area becomes INVISIBLE rather than
                // GONE, so the row keeps its layout.
                if (emptyId.equalsIgnoreCase(id)) {
                    holder.rightLayout.setVisibility(View.INVISIBLE);
                } else {
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    holder.agreeClick.bind(id, hasAgree, hasCombat);
                    holder.rightLayout.setOnClickListener(holder.agreeClick);
                }
            }

            if (holder.topArrow != null
                && holder.bottomArrow != null) {
                // Three arrow states: no vote leaves both arrows plain, an agree highlights the up
                // arrow, and otherwise a combat vote highlights the down arrow. If both flags were
                // set, the agree branch wins.
                if (!hasAgree && !hasCombat) {
                    holder.topArrow.setBackgroundResource(R.drawable.good_pixel_up);
                    holder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
                } else if (hasAgree) {
                    holder.topArrow.setBackgroundResource(R.drawable.good_blue_up);
                    holder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
                } else {
                    holder.topArrow.setBackgroundResource(R.drawable.good_pixel_up);
                    holder.bottomArrow.setBackgroundResource(R.drawable.good_blue_down);

                }
            }

            if (holder.arrowNum != null) {
                holder.arrowNum.setText(agreeCount);
            }

            if (holder.answerText != null) {
                holder.answerText.setText(content);
            }

            if (holder.gameImage != null) {
                if (emptyId.equalsIgnoreCase(id)) {
                    holder.gameImage.setVisibility(View.INVISIBLE);
                } else {
                    holder.gameImage.setVisibility(View.VISIBLE);
                    holder.gameImage.setImageResource(R.drawable.sys_header_icon);
                    ImageLoader.getInstance().displayImage(headImg, holder.gameImage, displayOptions, null);
                }
            }

            if (holder.picSize != null) {
                if (imageCount > 0) {
                    holder.picSize.setVisibility(View.VISIBLE);
                    holder.picSize.setText(String.valueOf(imageCount));
                } else {
                    holder.picSize.setVisibility(View.GONE);
                }
            }

            if (holder.updateTime != null) {
                holder.updateTime.setText(updateTime);
            }
            if (holder.itemLayout != null) {
                holder.detailClick.bind(question);
                holder.itemLayout.setOnClickListener(holder.detailClick);
            }

            return convertView;
        }

        public void updateAgree(String absId, boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
            for (QuestionModel question : questions) {
                // Updates every entry whose absId matches, ignoring case, and refreshes the text
                // count from the new number. Entries need a non-null absId for this comparison.
                if (question != null
                    && question.getAbsId().equalsIgnoreCase(absId)) {

                    question.setHasAgree(hasAgree);
                    question.setHasCombat(hasCombat);
                    question.setAgreeCount(agreeCount);
                    question.setAgreeCountString(String.valueOf(question.getAgreeCount()));
                    question.setCombatCount(combatCount);

                }
            }
            notifyDataSetChanged();
        }
    }

    class HeaderViewHolder {
        ImageView avatar;
        ImageView godIcon;
        TextView nickname;
        TextView level;
        TextView updateTime;
        ViewGroup levelLayout;
    }

    class CountViewHolder {
        TextView answerCount;
        TextView attentionCount;
        TextView attentionButton;
    }

    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared across instances and safe for callbacks from
         * loader threads. A URL fades in only the first time it completes in this process.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }

            }
        }
    }

    class AttentionClickListener implements View.OnClickListener {
        String absId;

        public AttentionClickListener(String absId) {
            this.absId = absId;
        }

        @Override
        public void onClick(View v) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                // Chooses follow or unfollow from the fragment's isAttentioned. The result comes
                // back through onItemsLoaded, onQuestionListSucceeded or onQuestionListFailed.
                if (!isAttentioned) {
                    QaManager.getInstance().requestToAttentionQuestion(absId);
                } else {
                    QaManager.getInstance().requestToUnAttentionQuestion(absId);
                }
            }
        }
    }

    class DetailRequestCallback implements RequestResultCallback {
        boolean refresh = false;

        public DetailRequestCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // Late responses are dropped once the fragment is detached or its activity is
            // finishing, so no views are touched after teardown.
            if (isDetached()
                    || getActivity() == null
                    || getActivity().isFinishing()) {
                return;
            }

            String result = taskModel.getResult();
            // Result "1003" gets its own loading-view state and is not treated as a load failure.
            if (String.valueOf(1003).equalsIgnoreCase(result)) {
                pullToRefreshList.onRefreshComplete();
                loadingView.setState(3);
            } else {
                boolean success = false;

                if (taskModel.getReturnModel() != null) {
                    AnswerDetailModel returnModel = (AnswerDetailModel) taskModel.getReturnModel();

                    if (returnModel != null) {
                        detailModel = returnModel;
                        success = true;
                    }
                }

                if (!success) {
                    pullToRefreshList.onRefreshComplete();
                    loadingView.setState(1);
                } else {
                    String time = TimeFormatUtil.formatNewsTime(detailModel.getUpdateTime());
                    // An update type of 0 gets the published prefix, and any other value gets the
                    // edited prefix. The formatted time is stored back into the model for
                    // bindDetail to show.
                    String newTime = detailModel.getUpdateType() == 0 ? "发布于: " : "编辑于: ";
                    detailModel.setUpdateTime(newTime + time);
                    if (detailModel.getGameInfo() != null) {
                        gameId = detailModel.getGameInfo().getAbsId();
                    }

                    LogUtils.d("CTCW", "QuestionDetailFragment[" + detailModel.getContent() + "]");
                    trackPageView();
                    QaManager.getInstance().notifyQaReaded(NoticeType.QUESTION, questionId, 300L);

                    AttributeModel attribute = detailModel.getAttribute();
                    if (attribute != null) {
                        List<ImageModel> images = attribute.getImages();
                        if (images != null) {
                            // Images without a URL get a unique placeholder URL numbered from 0
                            // and a fixed 250 by 250 size. This gives each one a distinct
                            // non-empty key for the URL matching in the image callbacks.
                            int errorId = 0;
                            for (ImageModel image : images) {
                                if (image != null) {
                                    String url = image.getUrl();
                                    if (url == null || url.length() == 0) {
                                        url = "err://empty_url_" + (errorId++);
                                        image.setUrl(url);
                                        image.setHeight(250);
                                        image.setWidth(250);
                                    }
                                    LogUtils.d("CTCW", "QuestionDetailFragment[" + image.getImg_id() + ", " + image.getWidth() + ", " + image.getUrl() + "]");

                                }
                            }
                        }
                    }


                    authorGuid = null;
                    if (detailModel.getAuthor() != null) {
                        authorGuid = detailModel.getAuthor().getGuid();
                    }

                    // The answer list is requested before the header is bound. Both use the detail
                    // that has just been stored.
                    loadQuestionList(refresh);
                    bindDetail();
                }
            }
        }
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Only the back key with an open panel is consumed. Every open panel is dismissed in that
        // single press.
        if (keyCode == KeyEvent.KEYCODE_BACK
            && hasOpenPanel()) {
            if (oneKeyShare != null
                && oneKeyShare.isShowing()) {
                oneKeyShare.dismiss();
            }

            if (reportWindow != null
                && reportWindow.isShowing()) {
                reportWindow.dismiss();
            }

            if (creditWindow != null
                && creditWindow.isShowing()) {
                creditWindow.dismiss();
            }

            consumed = true;
        }

        return consumed;
    }

    public boolean isFromAppLink() {
        return fromAppLink;
    }

    public boolean hasOpenPanel() {
        return (oneKeyShare != null && oneKeyShare.isShowing())
                || (reportWindow != null && reportWindow.isShowing())
                || (creditWindow != null && creditWindow.isShowing());
    }

    public Object getRecommendation() {
        return recommendation;
    }

    public void returnToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(67108864); //关键的一句，将新的activity置为栈顶
        intent.addFlags(1 << 29);

        intent.setAction(com.sina.sinagame.push.PushAssistant.ACTION_QUESTIONRECOMMENDATION);

        getActivity().startActivity(intent);
        finishWithTransition();
    }

    public void finishWithTransition() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public void goHome() {

        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(67108864); //关键的一句，将新的activity置为栈顶
        intent.addFlags(1 << 29);

        getActivity().startActivity(intent);
        finishWithTransition();
    }

    private class DetailWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Branches are checked in order, so a URL with more than one marker takes the first
            // match. Video and recommend links are intercepted and ignored.
            if (url.contains("SNVideoTag")) {

            } else if (url.contains("error")) {
                try {
                    // Takes the second &-separated segment. For example "ImageID_3" gives index 3,
                    // which reloads that image and marks its parent "loading". Group ids are
                    // skipped, and any exception here is caught and ignored.
                    String content = url.split("&")[1];

                    if (!content.contains("ImageGroupID_")
                        && content.contains("ImageID_")) {
                        int index = Integer.parseInt(content.replace("ImageID_", ""));
                        ImageModel imageModel = detailModel.getAttribute().getImages().get(index);
                        if (index < detailModel.getAttribute().getImages().size() && imageModel != null) {
                            ImageLoader.getInstance().loadImage(imageModel.getUrl(), cacheDisplayOptions, new ImageLoadListener());
                            String js = ArticleHtml.setParentClassScript("ImageID_" + index, "loading");
                            AppHelper.runJavascript(webView, js);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (url.contains("SNImgTag")) {
                // Strips the scheme base and "?" to leave the query, then reads SNImgTag. The
                // image browser opens on the tapped index with the URLs of every attached image.
                String cleanUrl = url.replace(AppHelper.getAppSchemeUrl(getActivity()) + "?", "");
                String content = (String) ArticleHtml.parseParams(cleanUrl).get("SNImgTag");
                if (!TextUtils.isEmpty(content)
                    && !content.contains("ImageGroupID_")
                    && content.contains("ImageID_")) {
                    int index = Integer.parseInt(content.replace("ImageID_", ""));
                    ImageModel imageModel = detailModel.getAttribute().getImages().get(index);
                    if (index < detailModel.getAttribute().getImages().size() && imageModel != null) {
                        ArrayList<String> browseUrls = new ArrayList<String>();

                        for (ImageModel image : detailModel.getAttribute().getImages()) {
                            browseUrls.add(image.getUrl());
                        }

                        ImagesBrowseModel model = new ImagesBrowseModel();
                        model.setCurPos(index);
                        model.setImageUrlArray(browseUrls);
                        ImageBrowseActivity.launch(getActivity(), model);
                        Log.d("VIEWER", "url=" + imageModel.getUrl() + ", desc=" + imageModel.getDesc());
                    }
                }
            } else if (url.contains("RecommendTag")) {

            }

            // Returning true stops the WebView from navigating for every link, so body links only
            // trigger the actions above.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the page loaded from the app scheme base starts image preloading. Other loads
            // only reset the scroll.
            if (url.contains(AppHelper.getAppSchemeUrl(getActivity()))) {
                preloadImages();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setScrollY(1);//滑到顶部
            }
        }
    }

    protected class ImageLoadListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onImageLoadFailed(imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            onImageDownloaded(imageUri, loadedImage);
        }
    }

    /**
     * Links a finished download to the page: it finds the disk-cached file, points the matching
     * img element at it through JavaScript, and swaps the placeholder in content for a sized img
     * tag.
     */
    private void onImageDownloaded(String imageUri, Bitmap bitmap) {
        String cachePath;

        if (bitmap == null || detailModel == null || TextUtils.isEmpty(imageUri)) {
            return;
        }
        File cachedImg = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiscCache());
        cachePath = cachedImg == null ? "" : cachedImg.getPath();
        // Without a disk-cache file there is no local path to use, so the page is left as it is.
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }

        List<ImageModel> imageModels = detailModel.getAttribute().getImages();
        int index;
        for (ImageModel iModel : imageModels) {
            if (TextUtils.isEmpty(iModel.getUrl())) {
                continue;
            }
            // indexOf returns the position of the first element equal to iModel. That position
            // builds the element id ImageID_n and keys imagePathMap.
            index = imageModels.indexOf(iModel);
            if (iModel.getUrl().equals(imageUri)) {
                String path = "file://" + cachePath;
                String js = "document.getElementById('ImageID_" + index + "').src=\"" + path + "\"";
                AppHelper.runJavascript(webView, js);
                String imgId = iModel.getImg_id();
                if (imgId != null && imgId.length() > 0) {
                    // 处理框架部分的图片
                    int[] imgWH = ArticleHtml.calculateImageSize(getActivity(), iModel.getWidth(), iModel.getHeight());
                    String imgStr = "<img src=\"file://" + cachePath + "\" width=\"" + imgWH[0] + "px\" height=\"" + imgWH[1] + "px\" alt=\"IMG_0\">";
                    content = content.replace(imgId, imgStr);
                    imagePathMap.put(index, cachePath);
                }
            }
        }
    }

    /**
     * The failure counterpart of onImageDownloaded: it marks the image's parent "error" and uses
     * the default image path in content and imagePathMap.
     */
    protected void onImageLoadFailed(String imageUri) {
        if (detailModel == null || TextUtils.isEmpty(imageUri)) {
            return;
        }
        List<ImageModel> imageModels = detailModel.getAttribute().getImages();
        int index;
        for (ImageModel iModel : imageModels) {
            if (TextUtils.isEmpty(iModel.getUrl())) {
                continue;
            }

            index = imageModels.indexOf(iModel);
            if (iModel.getUrl().equals(imageUri)) {
                // 如果图片加载失败, 则显示默认图片
                String js = ArticleHtml.setParentClassScript("ImageID_" + index, "error");
                AppHelper.runJavascript(webView, js);
                String imgId = iModel.getImg_id();
                if (imgId != null && imgId.length() > 0) {
                    content = content.replace(imgId, "<img src=\"file://" + MouldManager.getInstance().getDefaultImageUri() + "\" alt=\"IMG_0\">");
                    String path = MouldManager.getInstance().getDefaultImageUri();
                    imagePathMap.put(index, path);
                }
            }
        }
    }

    /**
     * Starts one load per image with a non-empty URL. Each result returns through
     * ImageLoadListener to onImageDownloaded or onImageLoadFailed.
     */
    private void preloadImages() {
        if (detailModel != null && detailModel.getAttribute() != null) {
            List<ImageModel> images = detailModel.getAttribute().getImages();
            if (images != null) {
                for (ImageModel imageModel : images) {
                    if (!TextUtils.isEmpty(imageModel.getUrl())) {
                        ImageLoader.getInstance().loadImage(imageModel.getUrl(), cacheDisplayOptions, new ImageLoadListener());
                    }
                }
            }
        }
    }

    /**
     * Set from the model in bindDetail and changed by the follow and unfollow callbacks.
     * AttentionClickListener reads it to choose the request.
     */
    boolean isAttentioned = false;

    @Override
    public void onItemsLoaded(String absId, List<String> players) {
        isAttentioned = true;
        detailModel.setAttentioned(isAttentioned);
        detailModel.setAttentionCount(detailModel.getAttentionCount() + 1);
        countHolder.attentionButton.setText("已关注");
        countHolder.attentionButton.setSelected(isAttentioned);

        int attentionCount = detailModel.getAttentionCount();
        attentionCount = attentionCount < 0 ? 0 : attentionCount;
        countHolder.attentionCount.setText("关注 " + attentionCount);

        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageDialog(getActivity()).setMessage("关注成功").show();
        }
    }

    @Override
    public void onQuestionListFailed(String absId, List<String> players) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageDialog(getActivity()).setMessage("关注失败").show();
        }
    }

    @Override
    public void onQuestionListSucceeded(String absId, List<String> players) {
        isAttentioned = false;
        detailModel.setAttentioned(isAttentioned);
        detailModel.setAttentionCount(detailModel.getAttentionCount() - 1);
        countHolder.attentionButton.setText("关注");
        countHolder.attentionButton.setSelected(isAttentioned);

        int attentionCount = detailModel.getAttentionCount();
        attentionCount = attentionCount < 0 ? 0 : attentionCount;
        countHolder.attentionCount.setText("关注 " + attentionCount);

        if (getActivity() != null && !getActivity().isFinishing()) {
            new MessageDialog(getActivity()).setMessage("取消关注成功").show();
        }
    }

    @Override
    public void onPause() {
        // Paired with onResume, so follow results that arrive while the fragment is paused are not
        // delivered here.
        RunningEnvironment.getInstance().removeUIListener(ItemsListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(QuestionListListener.class, this);
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Reads "question_id", while creation reads "id". Push data can then override it
            // through applyRecommendationId.
            questionId = intent.getStringExtra("question_id");
        }

        if (handlePushIntent(intent)) {
            applyRecommendationId();
        }
        if (isAppLinkIntent(intent)) {
            fromAppLink = true;
        }

        // Reloads only the answer list, using the detailModel from before.
        loadQuestionList(true);
    }

    protected boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        return action != null && action.contains("applink");
    }

    protected boolean handlePushIntent(Intent intent) {
        String target = PushAssistant.ACTION_QUESTIONRECOMMENDATION;

        String action = intent.getAction();
        String royaltyType = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String uuid = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String messageId = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String markedId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        if (action != null && action.length() != 0) {
            // The action only needs to contain the recommendation action. If no stored
            // recommendation matches, the push message id becomes questionId, an empty
            // QuestionRecommendation marks the page as push-opened, and the notification is
            // removed by its ids.
            if (action.contains(target)) {
                recommendation = PushManager.getInstance().getRecommendation(royaltyType, uuid);
                if (recommendation == null) {
                    LogUtils.d("PUSHLOG", "QuestionDetail->QuestionRecommendation == null, messages=" + messageId);
                    questionId = messageId;
                    recommendation = new QuestionRecommendation();
                    PushManager.getInstance().removeRecommendation(uuid, notifyId, markedId); // 没找到 直接移除该通知
                } else {
                    LogUtils.d("PUSHLOG", "QuestionDetail->QuestionRecommendation:" + recommendation.getUuid());
                    PushManager.getInstance().removeRecommendation(recommendation);
                }
                return true;
            }
        }
        // Any other intent clears the recommendation, so back navigation and analytics no longer
        // treat the page as push-opened.
        recommendation = null;
        return false;
    }

    protected void applyRecommendationId() {
        // A recommendation with a non-empty uuid supplies the question id through its messageId.
        if (recommendation != null
            && recommendation.uuid != null
            && recommendation.uuid.length() != 0) {
            this.questionId = recommendation.messageId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(QuestionListListener.class, this);
        RunningEnvironment.getInstance().addUIListener(ItemsListener.class, this);
    }

    protected void trackPageView() {
        if (detailModel != null) {

            String fId = "";
            String game = detailModel.getGameInfo() != null ? detailModel.getGameInfo().getAbstitle() : "";

            // The first match sets the source key. Named sources are checked before the push and
            // app-link checks, and an unknown source sends an empty key.
            if ("my_question_list".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_MY_QUESTION_LIST;
            } else if ("my_atten_question_list".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_MY_ATTENTION_QUESTION_LIST;
            } else if ("asktitle".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_ASK_TITLE;
            } else if ("qa_tab_page".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_QA_TAB_PAGE;
            } else if ("wendaguangchang".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_QA_SQUARE;
            } else if ("juheye".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_AGGREGATE_PAGE;
            } else if ("search".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_SEARCH;
            } else if ("single_main".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_SINGLE_MAIN;
            } else if (getRecommendation() != null) {
                fId = AnalyticsKeys.FROM_PUSH;
            } else if ("my_notice_list".equalsIgnoreCase(fromSource)) {
                fId = AnalyticsKeys.FROM_MY_NOTICE_LIST;
            } else if (fromAppLink) {
                fId = AnalyticsKeys.FROM_APP_LINK;
            }

            Map<String, String> values = new HashMap<String, String>();
            values.put(AnalyticsKeys.KEY_GAME_TITLE, game);
            values.put(AnalyticsKeys.KEY_QUESTION_ID, questionId);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_QUESTION_DETAIL, fId, values);
        }
    }

    @Override
    public void onReportSent(String className, String absId, String targetId) {
        Log.d("QA", "onChanged:" + className + ", " + absId + ", " + targetId);

        // A report affecting this question reloads the detail and then its answers. Reports for
        // other ids are ignored.
        if (questionId != null
            && questionId.equalsIgnoreCase(absId)) {
            loadDetail(true);
        }
    }

    @Override
    public void onDetailUpdated(String gameId, String questionId, String answerId, boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
        if (questionAdapter != null) {
            // Forwards vote changes from other screens to the adapter. The adapter updates the
            // matching rows and redraws them.
            questionAdapter.updateAgree(answerId, hasAgree, hasCombat, agreeCount, combatCount);
        }
    }

}
