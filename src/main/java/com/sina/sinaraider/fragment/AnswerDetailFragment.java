/*
 * Shows one answer: the answer id comes from the launching intent or a push recommendation, and
 * the fragment requests the answer detail, renders its HTML body into a WebView and binds the
 * author, agree, comment-count and collect views. resultCallBack stores the returned model in
 * answerDetail and derives gameId, questionId and authorGuid from it; the share, agree and report
 * paths depend on those fields, which stay null until a response arrives. Images are not in the
 * first HTML: when the page finishes, each image URL is fetched through ImageLoader, and
 * ImageLoadListener patches the matching ImageID_n element by JavaScript. The fragment registers
 * as ReportListener and DetailListener in onCreate and unregisters in onDestroy, refetching or
 * redrawing the agree state when an event names this answer.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
import com.sina.sinagame.push.recommendations.AnswerRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.ShareHandler;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.CommentActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.ArticleHtml;
import com.sina.sinaraider.helper.BitmapUtils;
import com.sina.sinaraider.helper.DensityUtils;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.request.process.CheckStatusStore;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.AnswerAgreeDialog;
import com.sina.sinaraider.usercredit.AnswerReportDialog;
import com.sina.sinaraider.usercredit.DetailListener;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NetworkChecker;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.ReportListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnswerDetailFragment extends BaseFragment implements View.OnClickListener,RequestResultCallback,ReportListener,DetailListener{
    
    /**
     * Model from the last successful response, assigned only in resultCallBack. It is null until
     * then, which is why most handlers below check it before use.
     */
    AnswerDetailModel answerDetail;
    private WebView webView;
    @SuppressWarnings("deprecation")
    private WebSettings webSettings;
    /**
     * Value of the "from" extra. It picks the analytics source in reportAnswerView and decides
     * whether tapping the question title finishes this screen or opens a new question detail.
     */
    private String fromPage;
    private DisplayImageOptions contentImageOptions;
    private DisplayImageOptions avatarImageOptions;
    private ImageView topImageView;
    private ImageView bottomImageView;
    private TextView   agreeCountView;
    /**
     * Seeded from answerDetail in renderAnswer, then adjusted locally from activity results
     * without refetching the answer.
     */
    private int commentCount = 0;

    private TextView commentCountView;
    private ImageView headView;
    TextView  nicknameView;
    private ViewGroup intoCommentLayout;
    View userInfoLayout;
    private EmptyStateView loadingView;
    private ViewGroup mainLayout;
    /**
     * Author guid from the response, compared case-insensitively in prepareShare with the
     * logged-in user's guid to enable editing and deleting.
     */
    private String authorGuid;
    
    /**
     * Set from the intent or a push message. gameId and questionId are filled only from the
     * response, and onReportSent needs all three to match.
     */
    String answerId;
    String gameId;
    String questionId;

    private TextView  sendCommentText;
    private TextView questionDetailView;
    private View questionBorder;
    private View questionBorderTop;
    private View commentLayout;
    private View appCommentLayout;
    private View rightLayout;
    private ImageView reviewIcon;
    TextView levelView;
    ImageView medalView;
    /**
     * Set by bindAuthor from the author's level (above 0) and medal level (exactly 1).
     */
    boolean hasUserLevel;
    boolean hasMedal;
    ImageView collectIcon;
    ScrollView scrollView;
    
    /**
     * Copied from answerDetail before the vote icons are redrawn and before the agree panel is
     * shown.
     */
    protected boolean hasAgree;
    protected boolean hasCombat;
    /**
     * Copy of the raw answer content. onImageLoaded and onImageFailed replace each image's img_id
     * placeholder in it with an img tag; the WebView is not reloaded from this string.
     */
    String content;
   
    protected ShareHandler shareHandler;
    protected AnswerReportDialog  answerPanel;
    protected AnswerAgreeDialog agreePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent parsing and the first request happen inside initShareAndPanels, before the
        // listeners are registered and before initDisplayOptions builds the image options.
        super.onCreate(savedInstanceState);
        // crash handler
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        applyEnterAnimation();
        initShareAndPanels();
        LogUtils.d("QA", "add[AnswerDetail]");
        RunningEnvironment.getInstance().addUIListener(ReportListener.class, this);
        RunningEnvironment.getInstance().addUIListener(DetailListener.class, this);
        initDisplayOptions();
    }
    @Override
    public void onDestroy() {
        // Mirrors the two addUIListener calls in onCreate, removing both listener roles before the
        // base class is destroyed.
        RunningEnvironment.getInstance().removeUIListener(DetailListener.class, this);
        LogUtils.d("QA", "remove[AnswerDetail]");
        RunningEnvironment.getInstance().removeUIListener(ReportListener.class, this);
        super.onDestroy();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    private void  applyEnterAnimation() {
        // Incoming screen slides in from the left while the previous one stays still;
        // finishWithAnimation plays the reverse.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }
    
    /** 初始化分享以及面板*/
    private void initShareAndPanels(){
        // answerId is read before the push check because handlePushIntent and
        // resolveRecommendation may replace it, and the final value is what answerPanel.init and
        // requestAnswer below receive.
        if (getActivity().getIntent() != null) {
            answerId   = getActivity().getIntent().getStringExtra("answer_id");
            fromPage   = getActivity().getIntent().getStringExtra("from");

            if (handlePushIntent(getActivity().getIntent())) {
                resolveRecommendation();
            }
            if (isAppLinkIntent(getActivity().getIntent())) {
                fromAppLink = true;
            }
        }
        
        Log.d("testlog", "------------------------------answerId:"+answerId);
        // One share handler per fragment; the edit, delete, collect and report entries of the
        // share panel each get a listener holding this fragment.
        shareHandler = ShareManager.getInstance().getAnswerPageOneKeyShare(this.getActivity(), null);
        shareHandler.setCallback(new ShareCallbackAdapter(this));
        shareHandler.setMethodListener(ShareMethod.EDIT, new AnswerClickListener(this));
        shareHandler.setMethodListener(ShareMethod.DELETE, new DeleteAnswerListener(this));
        shareHandler.setMethodListener(ShareMethod.COLLECT, new CollectAnswerListener(this));
        shareHandler.setMethodListener(ShareMethod.REPORT, new ReportAnswerListener(this));

        answerPanel = new AnswerReportDialog(getActivity());
        answerPanel.init(answerId);
        
        agreePanel = new AnswerAgreeDialog(getActivity());
        
        // On a first create answerDetail is null, so the request is sent here with showLoading
        // false; the retry button and onNewIntent send it with true.
        if( answerDetail == null){
            requestAnswer(false);
        }
    }
    
    /**
     * Maps the platform to an analytics label; a platform not listed here is logged with an empty
     * label. Two events are sent for every share, the second with a fixed platform key.
     */
    protected void recordSharePlatform(PlatformType platformType) {
        String platform = "";
        if (platformType == PlatformType.SinaWeibo) {
            platform = AnalyticsKeys.SHARE_WEIBO;
        } else if (platformType == PlatformType.Wechat) {
            platform = AnalyticsKeys.SHARE_WECHAT;
        } else if (platformType == PlatformType.WechatMoment) {
            platform = AnalyticsKeys.SHARE_MOMENT;
        } else if (platformType == PlatformType.QQ) {
            platform = AnalyticsKeys.SHARE_QQ;
        } else if (platformType == PlatformType.QZone) {
            platform = AnalyticsKeys.SHARE_QZONE;
        }
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_CLICK, platform, null);
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PLATFORM, AnalyticsKeys.PLATFORM_SHARE, null);
    }

    void toggleCollect(boolean checked) {
        // A logged-out user is sent to login and nothing is changed; the collect request is sent
        // only when logged in. checked true adds the answer to favourites, false cancels it.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
        } else {
            RequestAnswerOperator.AnswerCollectAction type = RequestAnswerOperator.AnswerCollectAction.ADD_COLLECT;
            if (checked) {
                RequestAnswerOperator.collectAnswer(type, answerId, new CollectAddCallback(this));
            } else {
                RequestAnswerOperator.collectAnswer(RequestAnswerOperator.AnswerCollectAction.CANCEL_COLLECT, answerId, new CancelCollectCallback(this));
            }
        }
    }
    
    final void openCreditDialog() {
        // The collect icon goes through this network check first; CreditCheckCallback receives the
        // result.
        new NetworkChecker(getActivity(), new CreditCheckCallback(this));
    }
    
    final void refreshAnswer() {
        // An empty answerId sends nothing; otherwise the answer is marked through
        // RequestAnswerOperator and SendMarkCallback handles the reply.
        if (!TextUtils.isEmpty(answerId)) {
            RequestAnswerOperator.sendAnswerMark(answerId, new SendMarkCallback(this));
        }
    }
       
    private void initDisplayOptions() {
      
        // Content images are cached on disk only, because onImageLoaded and buildShareModel look
        // the file up in the disk cache; avatars are cached in memory as well.
        contentImageOptions = new DisplayImageOptions.Builder()
        .cacheOnDisc(true)
        .build();
        
        avatarImageOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When BaseFragment reports that the root view need not be inflated, the existing rootView
        // is returned and bindViews is skipped, so view fields keep their earlier bindings.
        super.onCreateView(inflater, container, savedInstanceState);

        if (!needInflateRootView()) {
            return rootView;
        }
        
        rootView = inflater.inflate(R.layout.answer_detail_fragment, container, false);
       
        bindViews(rootView);
        return rootView;
    } 
    
    public void toggleTitleBar(ImageView imageView){
        // The scroll position is taken before the visibility change and restored 500 ms later,
        // after the relayout caused by showing or hiding the question title. The arrow bitmap is
        // rotated 180 degrees only when the title becomes visible.
        final int scrollY = scrollView.getScrollY();
        Bitmap bitmap = ((BitmapDrawable)getActivity().getResources().getDrawable(R.drawable.show_title)).getBitmap();
        if(questionDetailView.isShown()){
            questionDetailView.setVisibility(View.GONE);   
            questionBorder.setVisibility(View.GONE);
            questionBorderTop.setVisibility(View.GONE);
        }else{
            questionDetailView.setVisibility(View.VISIBLE);   
            questionBorder.setVisibility(View.VISIBLE);
            questionBorderTop.setVisibility(View.VISIBLE);
            bitmap = BitmapUtils.rotateBitmap(bitmap, 180.0F);
        }
        imageView.setImageBitmap(bitmap);
        
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,scrollY);
            }
        }, 500L);
    }
    
    //控件绑定
    protected void bindViews(View rootView) {
        // Binds every view and click target. Views given this fragment as click listener are
        // handled in the onClick switch by their ids.
        commentLayout = rootView.findViewById(R.id.ly_comment);
        medalView = (ImageView)rootView.findViewById(R.id.tv_medalLevel);
        medalView.setOnClickListener(this);
        levelView = (TextView)rootView.findViewById(R.id.tv_level);
        levelView.setOnClickListener(this);
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollview);
        
        // Attached with this fragment as click listener, so the retry button reaches the
        // custom_load_fail_button case in onClick. State 0 is set before any response arrives.
        loadingView = new EmptyStateView(getActivity());
        
        mainLayout = (ViewGroup)rootView.findViewById(R.id.main_layout) ;
        loadingView.attach(mainLayout, this);
        loadingView.setNoDataText(R.string.answer_no_data);
        loadingView.setFailImage(R.drawable.load_fail);
        loadingView.setState(0);

        questionDetailView = (TextView)rootView.findViewById(R.id.tv_question_detail);
        questionDetailView.setOnClickListener(this);
        questionBorder = rootView.findViewById(R.id.border_question_detail);
        questionBorderTop = rootView.findViewById(R.id.border_top_question_detail);
        appCommentLayout =(View)rootView.findViewById(R.id.ly_app_comment);
        appCommentLayout.setOnClickListener(this);
        rightLayout = rootView.findViewById(R.id.ly_right);
        rightLayout.setOnClickListener(this);
        webView = (WebView)rootView.findViewById(R.id.content_webview);
        
        // setOverScrollMode exists from API 9, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 9){
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        webSettings = webView.getSettings();
        // JavaScript is required because image loading, failure marks and image retries all change
        // the page through AppHelper.runJavascript.
        webSettings.setJavaScriptEnabled(true);
        ContentWebViewClient webClient = new ContentWebViewClient();
        webView.setWebViewClient(webClient);
       
        topImageView = (ImageView)rootView.findViewById(R.id.top_imageview); 
        bottomImageView = (ImageView)rootView.findViewById(R.id.bottom_imageview); 
        agreeCountView = (TextView)rootView.findViewById(R.id.tv_num);
        reviewIcon = (ImageView)rootView.findViewById(R.id.iv_review_icon);
        reviewIcon.setOnClickListener(this);
       
        sendCommentText = (TextView)rootView.findViewById(R.id.send_comment_txt);
        sendCommentText.setOnClickListener(this);
        commentCountView = (TextView)rootView.findViewById(R.id.tv_comment_count);
        headView = (ImageView)rootView.findViewById(R.id.iv_user_head);
        nicknameView = (TextView)rootView.findViewById(R.id.tv_nickname);  
        intoCommentLayout = (ViewGroup)rootView.findViewById(R.id.ly_into_comment);
        intoCommentLayout.setOnClickListener(this);
        // 15 dp of padding on all four sides, converted to pixels for the current density.
        DensityUtils.setPadding(intoCommentLayout, DensityUtils.dpToPx(getActivity(), 15.0F), DensityUtils.dpToPx(getActivity(), 15.0F),
                DensityUtils.dpToPx(getActivity(), 15.0F), DensityUtils.dpToPx(getActivity(), 15.0F));
       
        userInfoLayout = rootView.findViewById(R.id.ly_userinfo);
        
        collectIcon = (ImageView)rootView.findViewById(R.id.iv_collect_icon);
        collectIcon.setOnClickListener(this);
       
        // TopLayoutListener is added once per bindViews call; bindAuthor adds a separate
        // UserInfoLayoutListener on the same view each time it runs.
        userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TopLayoutListener(this));
    }
  
    private void bindAuthor(){
        // Nothing is bound without an author. The avatar is requested only for a non-empty URL,
        // and the nickname keeps its previous text when the new one is empty.
        if( answerDetail == null || answerDetail.getAuthor() == null ){
            return;
        }

        if (!TextUtils.isEmpty(answerDetail.getAuthor().getHeadImg())) {
            ImageLoader.getInstance().displayImage(answerDetail.getAuthor().getHeadImg(), headView, avatarImageOptions, imageListener);
        }
        
        if(!TextUtils.isEmpty(answerDetail.getAuthor().getNickName())){
            nicknameView.setText(answerDetail.getAuthor().getNickName());
        }
        
        if (answerDetail.getAuthor().getULevel() > 0) {
            levelView.setVisibility(View.VISIBLE);
            String lvText = getString(R.string.answer_detail_lv);
            // The level number fills the answer_detail_lv format string, for example level 5 gives
            // that pattern with 5 substituted.
            levelView.setText(String.format(lvText, answerDetail.getAuthor().getULevel()));
            hasUserLevel = true;
        } else {
            hasUserLevel = false;
            levelView.setVisibility(View.GONE);
        }
        
        // Only medal level exactly 1 shows the medal; 0, 2 or any other value hides it.
        if (answerDetail.getAuthor().getMedalLevel() == 1) {
            medalView.setVisibility(View.VISIBLE);
            hasMedal = true;
        } else {
            medalView.setVisibility(View.GONE);
            hasMedal = false;
        }
       
        observeUserInfoLayout();
    }
    
    final void  observeUserInfoLayout() {
        // Each call registers a new global-layout listener on userInfoLayout; nothing here removes
        // it.
        userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new UserInfoLayoutListener(this));
    }
    
    final void updateAppCommentVisibility() {
        // Decision order: if the app-rating check in CheckStatusStore is false, hidden; no answer
        // loaded, hidden; a hot answer, shown; otherwise shown only when the user has agreed. For
        // example isHot false with hasAgree true shows it, and with hasAgree false hides it.
        if (!CheckStatusStore.getInstance().isRate(getActivity().getApplicationContext())) {
            appCommentLayout.setVisibility(View.GONE);
        } else if (answerDetail == null) {
            appCommentLayout.setVisibility(View.GONE);
        } else if (answerDetail.getIsHot() == false) {
            if (answerDetail != null && answerDetail.getHasAgree()) {
                appCommentLayout.setVisibility(View.VISIBLE);
            } else {
                appCommentLayout.setVisibility(View.GONE);
            }
        } else {
            appCommentLayout.setVisibility(View.VISIBLE);
        }
    }
    
    protected void updateAgreeState(){
        // Needs a non-null answerDetail. Agree wins when both flags are true: the top icon turns
        // blue and the bottom stays plain; only combat turns the bottom blue; neither leaves both
        // plain.
        hasAgree = answerDetail.getHasAgree();
        hasCombat = answerDetail.getHasCombat();
        if( hasAgree == false && hasCombat == false){
            topImageView.setBackgroundResource(R.drawable.good_pixel_up);
            bottomImageView.setBackgroundResource(R.drawable.good_pixel_down);
        }else if( hasAgree == true ){
            topImageView.setBackgroundResource(R.drawable.good_blue_up);
            bottomImageView.setBackgroundResource(R.drawable.good_pixel_down);
        }else{
            topImageView.setBackgroundResource(R.drawable.good_pixel_up);
            bottomImageView.setBackgroundResource(R.drawable.good_blue_down);
        }
        agreeCountView.setText(String.valueOf(answerDetail.getAgreeCount()));
    }
    
    /**
     * Fills the answer template with answerDetail and loads it into the WebView, then binds
     * counts, title and collect state. imageFiles and imageUrl are reset first so paths and the
     * share image of a previously shown answer are not reused.
     */
    @SuppressWarnings("deprecation")
    private void renderAnswer(){
       
        if(answerDetail == null){
            return;
        }
        imageFiles.clear();
        imageUrl = "";
        content = answerDetail.getContent();
        LogUtils.d("AF", "ADF:getContent["+content+"]");
       
        updateAgreeState();
        bindAuthor();
        // The answer template is loaded on demand if MouldManager has not read it yet, since
        // fillAnswerTemplate needs it.
        if (MouldManager.getInstance().getAnswerDetailMould() == null) {
            MouldManager.getInstance().onLoad();
        }
        String body = ArticleHtml.fillAnswerTemplate(getActivity(),
                MouldManager.getInstance().getAnswerDetailMould(), answerDetail);

        // The base URL is the app scheme URL; onPageFinished checks for it to start loadAllImages,
        // and the SNImgTag branch strips it to parse the query.
        webView.loadDataWithBaseURL(AppHelper.getAppSchemeUrl(getActivity()), body, "text/html", "utf-8", null);
         
        commentCount = answerDetail.getCommentCount();        
        commentCountView.setText(""+commentCount);
        // The activity title and the question line change only when the question title is
        // non-empty, otherwise they keep their previous text.
        if(answerDetail.getQuestionInfo() != null && !TextUtils.isEmpty(answerDetail.getQuestionInfo().getAbstitle())){
            setActivityTitle(answerDetail.getQuestionInfo().getAbstitle());
            questionDetailView.setText(answerDetail.getQuestionInfo().getAbstitle());
        }
        // Collect state drives both the share panel entry and the bottom icon, so the two always
        // show the same state after a render.
        if( answerDetail.getHasCollect() ){
            if(shareHandler != null){
                shareHandler.setCollected(true);
            }
            collectIcon.setImageResource(R.drawable.func_do_collect_cancel);
        }else{
            if(shareHandler != null){
                shareHandler.setCollected(false);
            }
            collectIcon.setImageResource(R.drawable.func_do_collect);
        }
      
    }
    
    /**
     * Every URL the page tries to open is handled here and true is always returned, so the WebView
     * never navigates; the page signals taps and image errors through URL text.
     */
    private class ContentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
            // Video tags, image group ids and RecommendTag URLs are accepted and ignored.
            if(url.contains("SNVideoTag")){
               
            }else if(url.contains("error")){
                try {
                    // An error URL carries the image reference as its second &-separated segment,
                    // for example "...&ImageID_2" gives picId 2; that image is requested again and
                    // its parent element gets the "loading" class. Any exception from splitting,
                    // parsing or lookup is caught and ignored.
                    String sn_recommend_tag =  url.split("&")[1];
                    if (sn_recommend_tag.contains("ImageGroupID_")) {
    
                    } else if(sn_recommend_tag.contains("ImageID_")){//可以缓存的loadImage
                        sn_recommend_tag =  sn_recommend_tag.replace("ImageID_", "");
                        int picId = Integer.parseInt(sn_recommend_tag);
                        ImageModel imageModel = ((ImageModel)(answerDetail.getAttribute().getImages().get(picId)));
                        if(picId < answerDetail.getAttribute().getImages().size()){
                            if(imageModel != null){
                                ImageLoader.getInstance().loadImage(imageModel.getUrl(), contentImageOptions, new ImageLoadListener());
                                String script = ArticleHtml.setParentClassScript("ImageID_" + picId, "loading");
                                AppHelper.runJavascript(webView, script);
                            }
                        }
                    }
                } catch ( Exception e ){
                    
                }
            }else{
               
                if(url.contains("SNImgTag")){
                    // The scheme URL and "?" are removed so only the query remains, then SNImgTag
                    // is read from it; for example SNImgTag=ImageID_3 gives picId 3.
                    String value = (String) ArticleHtml.parseParams(url.replace(AppHelper.getAppSchemeUrl(getActivity())+"?", "")).get("SNImgTag");
                    if(!TextUtils.isEmpty(value)){
                        if(value.contains("ImageGroupID_")){
    
                        }else if(value.contains("ImageID_")){
                           
                            // 点击图片显示大图集
                            value = value.replace("ImageID_", "");
                            int picId = Integer.parseInt(value);
                            if(picId < answerDetail.getAttribute().getImages().size()){
                                ImageModel imageModel = ((ImageModel)(answerDetail.getAttribute().getImages().get(picId)));
                                if(imageModel != null){
                                    ArrayList<String> urls = new ArrayList<String>();
                                    for (ImageModel imageUrl : answerDetail.getAttribute().getImages()) {
                                        urls.add(imageUrl.getUrl());
                                    }
                                    ImagesBrowseModel imagesBrowseModel = new ImagesBrowseModel();
                                    imagesBrowseModel.setCurPos(picId);
                                    imagesBrowseModel.setImageUrlArray(urls);
                                    ImageBrowseActivity.launch(getActivity(), imagesBrowseModel);
                                }
                            }
                        }
                    }
                    
                }else if(url.contains("RecommendTag")){
                }
            }
            return true;
        }
    
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the page loaded by renderAnswer, whose URL contains the app scheme URL, starts
            // the image downloads. On API 14 and later the page is then scrolled by one pixel.
            super.onPageFinished(view, url);
            if(url.contains(AppHelper.getAppSchemeUrl(getActivity()))){
                loadAllImages();
            }
            if ( Build.VERSION.SDK_INT >= 14){
                view.setScrollY(1);
            }
        }
    }
    
    private void setActivityTitle(String title) {
        // The cast assumes the host activity is AnswerDetailActivity; another host would throw
        // ClassCastException. An empty title leaves the current one.
        if (!TextUtils.isEmpty(title)) {
            ((AnswerDetailActivity)getActivity()).setTitleText(title);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.custom_load_fail_button:
            // Retry only applies while no answer is loaded: state 0 is set again and the request
            // is sent with loading shown.
            if( answerDetail == null ){
                loadingView.setState(0);
                requestAnswer(true);
            }
            break;
            
        case R.id.tv_question_detail:
            if( answerDetail == null || answerDetail.getQuestionInfo() == null ||
                answerDetail.getGameInfo() == null ){
                
            } else {
                // Coming from a question detail screen, finishing returns to it instead of
                // stacking another copy; otherwise a new question screen is opened with the
                // question and game ids.
                if ("question_detail".equalsIgnoreCase(fromPage)) {
                    finishWithAnimation();
                } else {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("id", answerDetail.getQuestionInfo().getAbsId());
                    intent.putExtra("game_id", answerDetail.getGameInfo().getAbsId());
                    intent.putExtra("from", "ask");
                    getActivity().startActivity(intent);
                }
            }
           
            break;
            
        case R.id.ly_app_comment:
                // Opens the store page for this app's package in a new task.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            break;
            
        case R.id.ly_right:
            // The agree panel needs a loaded answer. Flags are reread from the model before
            // showing, and a panel already showing is left untouched.
            if( answerDetail == null || agreePanel == null ){
                return;
            }
            if (!agreePanel.isShowing()) {
                hasAgree = answerDetail.getHasAgree();
                hasCombat = answerDetail.getHasCombat();
                agreePanel.show(gameId, questionId, answerDetail.getAbsId(), hasAgree, hasCombat);
                agreePanel.refresh();
            }
            break;
            
        case R.id.ly_into_comment:
        case R.id.iv_review_icon:
            openComments();
            break;
            
        case R.id.send_comment_txt:
            openSendComment();
            break;
            
        case R.id.tv_level:
        // Tapping the level or the medal opens the help page.
        case R.id.tv_medalLevel:
            AppHelper.openHelpPage(getActivity()); 
            break;
            
        case R.id.iv_collect_icon:
            openCreditDialog();
            break;     
        }
    }
    
    private void openComments(){
        // Started through the activity with request code 1100 and type 2; onActivityResult reads a
        // comment-count delta back when the result code is 1101.
        Intent intent = new Intent(getActivity(), CommentActivity.class);
        intent.putExtra("comment_reletive_absid", answerDetail.getAbsId());
        intent.putExtra("comment_reletive_type", 2);
        getActivity().startActivityForResult(intent, 1100);
    }
    
    private void openSendComment(){
        // The current draft text goes to the editor; the reply to request 11201 either clears it
        // or restores it.
        String content = sendCommentText.getText().toString();
        Intent intent = new Intent(getActivity(), SendCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("send_comment_absid", answerDetail.getAbsId());
        bundle.putInt("send_comment_type", 2);//为答案增加评论
        bundle.putString("send_comment_content", content);
        intent.putExtras(bundle);
        startActivityForResult(intent, 11201);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 11201 with result 11202, success adds one comment and clears the draft back
        // to the hint, while failure puts the returned text back. For request 1100 with result
        // 1101 the returned delta is added, for example 4 plus 2 gives 6; a missing extra adds 0.
        if(requestCode == 11201 && resultCode == 11202){
            String contentCache = data.getStringExtra("send_comment_content");
            boolean isOK = data.getBooleanExtra("send_comment_state", false);
            if(isOK){
                commentCount ++;
                refreshCommentCount();
                sendCommentText.setText(null);
                sendCommentText.setHint(getResources().getString(R.string.comment_list_edittext_hint));
            }else{
                sendCommentText.setText(contentCache);
            }
        }else if(requestCode == 1100 && resultCode == 1101){
            commentCount += data.getIntExtra("comment_count", 0);
            refreshCommentCount();
        }
    }
    
    private void refreshCommentCount(){
        commentCountView.setText(""+commentCount);
    }
    
    public void onShareClicked() {
        // Sharing before the answer has loaded does nothing.
        if( answerDetail == null ){
            return;
        }
        prepareShare();
    }
    
    protected void prepareShare(){
        // Edit and delete are offered only when the logged-in guid equals authorGuid ignoring
        // case; with no current guid both stay disabled.
        if(TextUtils.isEmpty(answerId)){
            return;
        }
        boolean enableEditing = false;
        String currentGuid = UserManager.getInstance().getCurrentGuid();
        if (currentGuid != null && currentGuid.equalsIgnoreCase(authorGuid)) {
            enableEditing = true;
        }
        ShareSelectModel shareSelectModel = buildShareModel();
        shareHandler.setShareModel(shareSelectModel);
        shareHandler.setMethodEnabled(ShareMethod.EDIT, enableEditing);
        shareHandler.setMethodEnabled(ShareMethod.DELETE, enableEditing);
        shareHandler.show(getActivity(), answerId);
    }

    protected ShareSelectModel buildShareModel(){
        // Title falls back to the answer content when the question title is missing or empty. The
        // share image URL comes from the imageUrl field, or else from the first image, and is kept
        // in the field for later shares until renderAnswer resets it.
        ShareSelectModel shareModel = new ShareSelectModel();
        String title = null;
        if( answerDetail.getQuestionInfo() != null ){
            title = answerDetail.getQuestionInfo().getAbstitle();
        }
        shareModel.setTitle((title==null||title.length()==0)?answerDetail.getContent():title);
        shareModel.setContent(answerDetail.getShareContent());
        if(imageUrl == null || imageUrl.length()==0 )
        {
            if(answerDetail.getAttribute() != null)
            {
                List<ImageModel> imgs = answerDetail.getAttribute().getImages();
                if( imgs != null && imgs.size()>0  )
                {
                    ImageModel imageModel = imgs.get(0);
                    if( imageModel != null )
                    {
                        imageUrl = imageModel.getUrl();
                    } 
                }
            }
        }
       
        // A thumbnail is decoded at about 100 by 100 only when the image is already in the disk
        // cache; otherwise the bitmap stays null and only the URL is shared. Without any URL the
        // app logo URL is used.
        Bitmap bitmap = null;
        if( !TextUtils.isEmpty(imageUrl) ){
            shareModel.setImgUrl(imageUrl);
            
            File imageFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiscCache());
            
            if (imageFile != null) {
                bitmap = AppHelper.decodeSampledBitmap(imageFile.getPath(), 100, 100);
            }
        }      
        
       
        shareModel.setImage(bitmap);
        
        if(shareModel.getImgUrl() == null || shareModel.getImgUrl().length() == 0 ){
            shareModel.setImgUrl(getActivity().getString(R.string.app_logo_url));
        }
        shareModel.setWeb_url(answerDetail.getShareUrl());
        return shareModel;
    }
    
    private void requestAnswer(boolean showLoading) {
        // The builder always has its own loading flag set to true; the showLoading argument is
        // passed separately to RequestTaskHelper. When logged in, guid, gtoken and deadline are
        // added so the response can carry this user's agree, combat and collect state.
        String baseUrl = ApiConstants.BASE_URL;
        String path    = ApiConstants.ANSWER_VIEWER_PATH;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setAsync(true)
                .setUseCache(false).setShowLoading(true).setUrl(ApiConstants.ANSWER_DETAIL_URL)
                .setReturnType(ReturnDataClassTypeEnum.object).setReturnClass(AnswerDetailModel.class);
               
       AnswerViewerRequestModel requestModel = new  AnswerViewerRequestModel(baseUrl,path);
       requestModel.setAbsId(answerId);
       if(UserManager.getInstance().isLogin()){
           requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
           requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
           requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
       }
       RequestTaskHelper.sendRequest(showLoading,Integer.MAX_VALUE - 1,requestModel,builder,this,new AnswerRequestCallback(this));
    }
    
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Responses arriving after the fragment is detached or the activity is finishing are
        // dropped, since the views may be gone.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        boolean skipCache = false;
        AnswerDetailModel returnModel = null;
        String returnID = taskModel.getResult();
        // A result string equal to "1003" sets state 3 and skips all parsing.
        if(String.valueOf(1003).equalsIgnoreCase(returnID)){
            loadingView.setState(3);
        }else{
            // skipCache only controls two things below: whether ReadMarkRunnable is posted and
            // whether a missing model shows state 1.
            if( taskModel.isTaskRun()){
                skipCache = true;
            }
              
            if(  taskModel.getReturnModel() != null ){
                returnModel = (AnswerDetailModel)taskModel.getReturnModel();
                if( returnModel != null ){
                    answerDetail = returnModel;
                    
                    if (answerDetail.getGameInfo() != null) {
                        gameId = answerDetail.getGameInfo().getAbsId();
                    }
                    if (answerDetail.getQuestionInfo() != null) {
                        questionId = answerDetail.getQuestionInfo().getAbsId();
                    }
                    if (answerDetail.getAuthor() != null) {
                        authorGuid = answerDetail.getAuthor().getGuid();
                    }
                   
                    final AttributeModel attr = answerDetail.getAttribute();
                    if(attr != null){
                        List<ImageModel> images = attr.getImages();
                        if(images != null){
                            int index = 0;
                            for (ImageModel image : images) {
                                if(image != null){
                                    String imageUrl = image.getUrl();
                                    if(imageUrl == null || imageUrl.length() == 0){
                                        image.setUrl("err://empty_url_" + index++);
                                    }
                                }
                            }
                        }
                    }
                    renderAnswer();
                    loadingView.setState(2);
                    // After rendering, the answer is reported as read with a 300 ms argument, and
                    // the view event is logged.
                    QaManager.getInstance().notifyQaReaded(NoticeType.ANSWER, answerId, 300L);
                    reportAnswerView();
                    if( skipCache == false ){
                        // The read mark is posted 500 ms later on a Handler, only when
                        // taskModel.isTaskRun() was false.
                        new Handler().postDelayed(new ReadMarkRunnable(this), 500L);
                    }
                }
            }
          
            if( returnModel == null ){
                // Without a model, state 1 is shown only when skipCache is false; otherwise the
                // current state is kept.
                if( skipCache == false ){
                    loadingView.setState(1);
                }
            }
        }
        
    }
    
    protected  String getDbName(){
        return DBConstant.ANSWER_DETAIL_DB_NAME.getPath();
    }
    
    public void saveToDb(final AnswerDetailModel   returnModel){  
        // The database is closed in finally, so a failing update still releases it;
        // AnswerDetailFragmentMatchSelected selects which stored record the update matches.
        ObjectDatabase answerDetailDb = new ObjectDatabase(getDbName()).open();
        try {
            answerDetailDb.update(returnModel,new AnswerDetailFragmentMatchSelected(this, returnModel),AnswerDetailModel.class.getName());
            
        } finally {
            answerDetailDb.close();
        }
      
    }
    /**
     * Returns the stored copy of this answer (answerId), or null when there is none.
     */
    public AnswerDetailModel loadFromDb(){
        // Only the first record matched by AnswerDetailFragmentMatchAnswerId is returned, and the
        // database is closed in finally on every path.
        ObjectDatabase answerDetailDb = new ObjectDatabase(getDbName()).open();
        try {
            List detailDatas = answerDetailDb.query(new AnswerDetailFragmentMatchAnswerId(this));
            if(detailDatas != null &&  detailDatas.size() > 0){
                return (AnswerDetailModel) detailDatas.get(0);
            }
        } finally {
            answerDetailDb.close();
        }
        return null;
    }
    @Override
    public void onNewIntent(Intent intent) {
        // The new intent replaces answerId and push state, then the answer is always requested
        // again with loading shown. fromAppLink is only ever set to true here.
        super.onNewIntent(intent);

        if (intent != null) {
            answerId = intent.getStringExtra("answer_id");
        }

        if (handlePushIntent(intent)) {
            resolveRecommendation();
        }
        if (isAppLinkIntent(intent)) {
            fromAppLink = true;
        }
        requestAnswer(true);
    }

    protected boolean isAppLinkIntent(Intent intent) {
        // Any action containing "applink" as a substring counts.
        String action = intent.getAction();
        return action != null && action.contains("applink");
    }
    
    protected void resolveRecommendation() {
        // answerId is replaced by the message id only when the recommendation has a non-empty
        // uuid.
        if (recommendation != null && recommendation.uuid != null && recommendation.uuid.length() != 0) {
            answerId = recommendation.messageId;
        }
    }
    
    /**
     * Returns true only when the action contains the answer-recommendation action. The
     * recommendation is removed from PushManager in both branches so the push is consumed once. If
     * it was not stored, answerId is taken from the message text and a new AnswerRecommendation is
     * kept, so getPushRecommendation is non-null for analytics.
     */
    protected boolean handlePushIntent(Intent intent) {
        // Action and the royalty fields are read up front; type and uuid find the stored
        // recommendation, while notifyId and markId are used only when none was stored.
        String WANTED_TYPE_ANSWER_RECOMMENDATION = PushAssistant.ACTION_ANSWERRECOMMENDATION;

        String actionString = intent.getAction();
        String type = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String uuid = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String markId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        // A missing or empty action, or any other action, clears recommendation, so a later
        // non-push intent does not keep an earlier push as the analytics source.
        if (actionString == null || actionString.length() == 0) {
            recommendation = null;
        } else if (actionString.contains(WANTED_TYPE_ANSWER_RECOMMENDATION)) {
            recommendation = PushManager.getInstance().getRecommendation(type, uuid);
            if (recommendation == null) {
                LogUtils.d("PUSHLOG", "AnswerDetail->AnswerRecommendation == null, messages=" + messages);
                // Without a stored recommendation, the message text is taken as the answer id.
                answerId = messages;
                recommendation = new AnswerRecommendation();
                PushManager.getInstance().removeRecommendation(uuid, notifyId ,markId);
            } else {
                LogUtils.d("PUSHLOG", "AnswerDetail->AnswerRecommendation:" + recommendation.getUuid());
                PushManager.getInstance().removeRecommendation(recommendation);
            }
            return true;
        } else {
            recommendation = null;
        }
        return false;
    }
    
    /**
     * Set from launch or new intents; read by reportAnswerView and isFromAppLink.
     */
    protected boolean fromAppLink = false;
    private Recommendation recommendation;
    
    public boolean hasPendingPanel() {
        // True when any of the share, report or agree panels is showing.
        if ((shareHandler != null && shareHandler.isShowing())
                || (answerPanel != null && answerPanel.isShowing())
                || (agreePanel != null && agreePanel.isShowing())) {
            return true;
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // One back press closes every showing panel and is consumed; with none showing, false lets
        // the host handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasPendingPanel()) {
             if (shareHandler != null && shareHandler.isShowing()) {
                 shareHandler.dismiss();
             }
             if (answerPanel != null && answerPanel.isShowing()) {
                 answerPanel.dismiss();
             }
             if (agreePanel != null && agreePanel.isShowing()) {
                 agreePanel.dismiss();
             }
            return true;
        }
        return false;
    }
    
    public boolean isFromAppLink() {
        return fromAppLink;
    }

    public Object getPushRecommendation() {
        return recommendation;
    }
    
    public void backToMain() {
        // Clears the stack back to an existing MainActivity and tags the intent with the
        // answer-recommendation action; returnToMain does the same without the action.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_ANSWERRECOMMENDATION);
        getActivity().startActivity(intent);
        finishWithAnimation();
    }
    
    public void finishWithAnimation() {
        // finish comes first, then the exit animation: still in, slide out to the right.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
    
    public void returnToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishWithAnimation();
    }
    
    /**
     * The URL list is static and synchronized, shared by every instance in the process, so an
     * avatar fades in only the first time its URL finishes loading, even across screens.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Used for the author avatar only; content images use ImageLoadListener.
     */
    ImageLoadingListener imageListener = new FadeInImageListener();
    /**
     * picId to local file path, or to the default image URI after a failure; cleared on each
     * render.
     */
    HashMap<Integer, String> imageFiles = new HashMap<Integer, String>();
    /**
     * Image URL used for sharing; empty until buildShareModel picks one.
     */
    protected String imageUrl = "";

    /**
     * Ignores a null bitmap, a missing answer or an empty URL. Only a loaded image whose file is
     * found in the disk cache is applied to the page.
     */
    private void onImageLoaded(String imageUrl, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (answerDetail == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }

        File imageFile = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiscCache());
        String filePath = imageFile == null ? "" : imageFile.getPath();
        // 加载图片
        if (!TextUtils.isEmpty(filePath)) {

            List<ImageModel> images = answerDetail.getAttribute().getImages();
            for (ImageModel image : images) {
                if (TextUtils.isEmpty(image.getUrl())) {
                    continue;
                }
                int picId = images.indexOf(image);
                if (image.getUrl().equals(imageUrl)) {
                    String realPath = "file://" + filePath;

                    // 设置webview图片
                    String imageRef = "ImageID_" + picId;
                    String script = "document.getElementById('" + imageRef + "').src=\"" + realPath + "\"";
                    AppHelper.runJavascript(webView, script);

                    String imgId = image.getImg_id();
                    // 保存图片路径
                    if (imgId != null && imgId.length() > 0) {
                        // ArticleHtml scales the model's width and height for this screen; the
                        // resulting pixel size goes into the img tag that replaces the img_id
                        // placeholder in content.
                        int[] size = ArticleHtml.calculateImageSize(getActivity(), image.getWidth(), image.getHeight());
                        String macro = "<img src=\"file://" + filePath + "\" width=\"" + size[0] + "px\" height=\""
                                + size[1] + "px\" alt=\"IMG_0\">";
                        content = content.replace(imgId, macro);
                        imageFiles.put(picId, filePath);
                    }
                }
            }
        }

    }

    protected void onImageFailed(String forUrl) {

        if (answerDetail == null || TextUtils.isEmpty(forUrl)) {
            return;
        }
        List<ImageModel> images = answerDetail.getAttribute().getImages();
        for (ImageModel image : images) {
            if (TextUtils.isEmpty(image.getUrl())) {
                continue;
            }
            int picId = images.indexOf(image);
            if (image.getUrl().equals(forUrl)) {
                String imageRef = "ImageID_" + picId;
                String script = ArticleHtml.setParentClassScript(imageRef, "error");

                AppHelper.runJavascript(webView, script);

                String imgId = image.getImg_id();
                // 保存图片路径
                if (imgId != null && imgId.length() > 0) {
                    content = content.replace(imgId, "<img src=\"file://"
                            + MouldManager.getInstance().getDefaultImageUri() + "\" alt=\"IMG_0\">");
                    imageFiles.put(picId, MouldManager.getInstance().getDefaultImageUri());
                }
            }
        }
    }
    
    private void loadAllImages() {
        if (answerDetail != null && answerDetail.getAttribute() != null) {

            List<ImageModel> images = answerDetail.getAttribute().getImages();
            if (images != null) {

                for (ImageModel image : images) {
                    if (TextUtils.isEmpty(image.getUrl())) {
                        continue;
                    } else {
                        // (多)加载图片
                        ImageLoader.getInstance().loadImage(image.getUrl(), contentImageOptions, new ImageLoadListener());
                    }
                }
            }
        }
    }
    
    private void reportAnswerView() {
        // The first matching source wins: the fixed "from" values are checked in order, a push
        // recommendation is checked before "my_notice_list", and the app link before
        // "single_game". An unknown source is logged as an empty label.
        String answerID = this.answerId;
        String source = "";
        if (answerDetail != null) {

            String gameName = answerDetail.getGameInfo() != null ? answerDetail.getGameInfo().getAbstitle() : null;
            String questionID = answerDetail.getQuestionInfo() != null ? answerDetail.getQuestionInfo().getAbsId() : null;
            if ("qa_tab_page".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_QA_TAB;
            } else if ("singlegame_qalist".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_GAME_LIST;
            } else if ("juhe".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_JUHE;
            } else if ("question_detail".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_QUESTION;
            } else if ("my_answerlist".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_MY_LIST;
            } else if ("favorite".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_FAVORITE;
            } else if (getPushRecommendation() != null) {
                source = AnalyticsKeys.ANSWER_FROM_RECOMMEND;
            } else if ("my_notice_list".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_NOTICE;
            } else if (fromAppLink) {
                source = AnalyticsKeys.ANSWER_FROM_APPLINK;
            } else if ("single_game".equalsIgnoreCase(fromPage)) {
                source = AnalyticsKeys.ANSWER_FROM_SINGLE_GAME;
            }

            // The event data holds the answer id, the question id and the game title, and is sent
            // only when an answer is loaded.
            Map<String, String> datasKV = new HashMap<String, String>();
            datasKV.put(AnalyticsKeys.KEY_ANSWER_ID, answerID);
            datasKV.put(AnalyticsKeys.KEY_QUESTION_ID, questionID);
            datasKV.put(AnalyticsKeys.KEY_QUESTION_TITLE, gameName);
            AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_ANSWER_VIEW, source, datasKV);
        }
    }
    
    @Override
    public void onReportSent(String absGameId, String absQuestionId, String absAnswerId) {
        // Refetches only when game, question and answer ids all match ignoring case; any null
        // field here means no match.
        if (gameId != null && gameId.equalsIgnoreCase(absGameId)
                && questionId != null && questionId.equalsIgnoreCase(absQuestionId)
                && answerId != null && answerId.equalsIgnoreCase(absAnswerId)) {
            requestAnswer(true);
        }
    }
    
    @Override
    public void onDetailUpdated(String absGameId, String absQuestionId, String absAnswerId, boolean isAgree,
            boolean isBickbat, int agree, int bickbat) {
        // Only the loaded answer is updated; the flags and counts are copied into the model and
        // then redrawn by updateAgreeState.
        if (answerDetail != null && answerDetail.getAbsId().equalsIgnoreCase(absAnswerId)) {
            answerDetail.setHasAgree(isAgree);
            answerDetail.setHasCombat(isBickbat);
            answerDetail.setAgreeCount(agree);
            answerDetail.setCombatCount(bickbat);
            updateAgreeState();
        }
    }
    
    /**
     * Both callbacks stop when the fragment is detached or the activity is gone, because the
     * handlers write to the WebView.
     */
    protected class ImageLoadListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            onImageFailed(imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            onImageLoaded(imageUri, loadedImage);
        }
    }
    
}
