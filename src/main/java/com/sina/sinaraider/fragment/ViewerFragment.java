/*
 * Shows one answer, chosen by its absId, in a WebView. onCreate reads the id and sends a cached
 * request; resultCallBack takes the returned AnswerDetailModel, wraps its text lines in paragraphs
 * with processContent, fills the answer template and loads it under the app scheme base URL. When
 * that page finishes, each image URL is fetched through ImageLoader, and the listener either
 * points the matching ImageID_ element at the disk-cached file or marks its parent as failed;
 * tapping a failed image retries it. Models are saved to and read from an ObjectDatabase, matched
 * by absId without regard to case.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.overlay.ApplicationUncaughtHandler;
import com.db4o.query.Predicate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.R;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.helper.ActivityTransitionHelper;
import com.sina.sinaraider.helper.ArticleHtml;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.helper.ScreenUtils;
import com.sina.sinaraider.request.process.RequestTaskHelper;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.usercredit.MouldManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Shows the detail of an answer in a web view.
 */
public class ViewerFragment extends BaseFragment implements View.OnClickListener,
        RequestResultCallback {

    /**
     * Used by every ImageLoader call here. Built in onCreate with disk caching on, which
     * setCachedImage relies on to find the downloaded file.
     */
    protected DisplayImageOptions imageOptions;
    /**
     * Set by initArguments, where a non-empty "id" fragment argument overrides the intent extra.
     * When it is null or empty, loadDetail sends nothing. Both database predicates match against
     * it.
     */
    String absId; // answer id
    WebView webView;
    EmptyStateView loadingView;
    WebSettings webSettings;
    FrameLayout loadLayout;
    /**
     * Null until resultCallBack receives a model. The image helpers and the retry click check it
     * first, and processContent rewrites its content in place.
     */
    AnswerDetailModel answerDetail;

    protected int getLayoutId() {
        return R.layout.viewer_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // just for this fragment.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        initAnimation();
        initArguments();
        // Sent with refresh false. It returns at once when initArguments found no id.
        loadDetail(false);
        initImageOptions();
        initExtra();
    }

    protected void initAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initArguments() {
        // The intent extra is read first, so a non-empty fragment argument, checked next, takes
        // precedence over it.
        if (getActivity().getIntent() != null) {
            absId = getActivity().getIntent().getStringExtra("id");
        }
        if (getArguments() != null) {
            String id = getArguments().getString("id");
            if (id != null && id.length() > 0) {
                absId = id;
            }
        }
    }

    protected void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .build();
    }

    /**
     * Empty hook that runs last in onCreate, after the request has been sent.
     */
    protected void initExtra() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (needInflateRootView()) {
            // Inflates only when needInflateRootView allows it. Otherwise the existing rootView is
            // returned and initViews is not run again.
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews(rootView);
        }
        return rootView;
    }

    protected void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.content_webview);
        // setOverScrollMode exists only from API 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }
        webSettings = webView.getSettings();
        // The image load, retry and failure updates below all reach the page as scripts passed to
        // AppHelper.runJavascript.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new ViewerWebViewClient());
        // Needs webSettings, so it must come after getSettings.
        applyTextSize();

        loadLayout = (FrameLayout) view.findViewById(R.id.news_detail_load_main_layout);
        loadingView = new EmptyStateView(getActivity());
        loadingView.attach(loadLayout, this);
        // Stays in the loading state until resultCallBack switches it to hidden (2) or failed (1).
        // The retry click sets it back to 0.
        loadingView.setState(0); // loading
    }

    /**
     * Gets text size from preference and apply to webView.
     */
    protected void applyTextSize() {
        int textSizeIndex = PreferenceUtil.getInt(getActivity(),
                AppConstants.SETTING_FILE, "textSizeSetting", AppConstants.DEFAULT_TEXT_SIZE);
        // Only an upper bound is checked. For example, with five sizes index 4 is applied, while 5
        // is ignored and the WebView keeps its default size.
        if (textSizeIndex <= AppConstants.TEXT_SIZES.length - 1) {
            webSettings.setTextSize(AppConstants.TEXT_SIZES[textSizeIndex]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retries only while no detail has arrived, and the retry request uses refresh true.
        if (R.id.custom_load_fail_button == id && answerDetail == null) {
            loadingView.setState(0); // loading
            loadDetail(true);
        }
    }

    /**
     * Wraps each text line of the content in a paragraph; image placeholders are kept as they are.
     */
    protected void processContent() {
        String content = answerDetail.getContent();
        if (content == null || content.length() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        String[] lines = null;
        try {
            lines = content.split("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content made only of newlines splits into an empty array, so the content is left
        // unchanged rather than emptied.
        if (lines != null && lines.length > 0) {
            for (String line : lines) {
                if (line == null || line.length() == 0) {
                    continue;
                }
                // Lines starting with "[!--IMG" are kept as they are, unescaped. Empty lines are
                // dropped. Any other line is escaped and wrapped, so "a<b" becomes <p
                // class="sina_t">a&lt;b</p>.
                if (line.startsWith("[!--IMG")) {
                    sb.append(line).append("\n");
                    continue;
                }
                sb.append("<p class=\"sina_t\">" + TextUtils.htmlEncode(line) + "</p>").append("\n");
            }
            // Must run once per model: the content is replaced in place, and a second pass would
            // escape the <p> tags just added.
            answerDetail.setContent(sb.toString());
        }
    }

    protected void loadDetail(boolean refresh) {
        // Without an id no request is sent, and the loading view stays in its loading state, even
        // after a retry click.
        if (absId == null || absId.length() == 0) {
            return;
        }
        RequestBuilder b = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setCacheEnabled(true)
                .setAuthRequired(false)
                .setParseResult(true)
                .setUrl(ApiConstants.ANSWER_DETAIL_URL)
                .setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(AnswerDetailModel.class);
        AnswerViewerRequestModel m = new AnswerViewerRequestModel(
                "file:///android_asset/authorize/text_edit.txt", "");
        m.setAbsId(absId);
        // Results come back to resultCallBack, while DetailTaskCallback connects the task to
        // saveToDb and loadFromDb.
        RequestTaskHelper.sendRequest(refresh, 2
                , m, b, this, new DetailTaskCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Results that arrive after the fragment is detached or while its activity is finishing
        // are dropped, because the views and getActivity may no longer be usable.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A null model while the task still runs leaves the loading state in place; failure is
        // shown only once the task has stopped.
        boolean isTaskRunning = taskModel.isTaskRun();
        AnswerDetailModel detailModel = null;
        if (taskModel.getReturnModel() != null) {
            detailModel = (AnswerDetailModel) taskModel.getReturnModel();
            if (detailModel != null) {
                // Each non-null result replaces answerDetail and renders the page again.
                answerDetail = detailModel;
                processContent();
                loadContentToWebView();
                loadingView.setState(2); // hidden
                webView.setVisibility(View.VISIBLE);
            }
        }

        if (detailModel == null && !isTaskRunning) {
            loadingView.setState(1); // failed
        }
    }

    /**
     * Handles the links the page raises. shouldOverrideUrlLoading returns true for every URL, so
     * the WebView never navigates away from the loaded answer.
     */
    private class ViewerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.contains("SNVideoTag")) {
                // Video links are ignored
            } else if (url.contains("error")) {
                // Load failed image
                try {
                    // Takes the second part after splitting on '&'. For example, "x&ImageID_3"
                    // gives "ImageID_3" and position 3. A URL without '&' throws, and the catch
                    // below swallows it.
                    String params = url.split("&")[1];
                    if (params.contains("ImageGroupID_")) {
                        // Image groups are not handled
                    } else if (params.contains("ImageID_")) {
                        int position = Integer.parseInt(params.replace("ImageID_", ""));
                        ImageModel previewImages = answerDetail.getAttribute().getImages().get(position);
                        if (position < answerDetail.getAttribute().getImages().size() && previewImages != null) {
                            // Retry loading the image
                            ImageLoader.getInstance().loadImage(previewImages.getUrl(), imageOptions
                                    , new ImageLoadingListener2());
                            // Marks the image's parent as loading. The new listener later either
                            // sets its src or marks it as error.
                            String script = ArticleHtml.setParentClassScript(
                                    "ImageID_" + position, "loading");
                            AppHelper.runJavascript(webView, script);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (url.contains("SNImgTag")) {
                // Strips the base URL plus '?' so that only the query is left for parseParams. The
                // base must be the same one loadContentToWebView passes.
                url = url.replace(AppHelper.getAppSchemeUrl(getActivity()) + "?", "");
                Map paramsMap = ArticleHtml.parseParams(url);
                String params = (String) paramsMap.get("SNImgTag");
                if (!TextUtils.isEmpty(params)) {
                    if (params.contains("ImageGroupID_")) {
                        // Image groups are not handled
                    } else if (params.contains("ImageID_")) {
                        // For example, "ImageID_2" gives position 2 in the image list.
                        int position = Integer.parseInt(params.replace("ImageID_", ""));
                        ImageModel previewImages = answerDetail.getAttribute().getImages().get(position);
                        if (position < answerDetail.getAttribute().getImages().size() && previewImages != null) {
                            // This only logs the tapped image's URL and description.
                            Log.d("VIEWER", "url=" + previewImages.getUrl() + ", desc=" + previewImages.getDesc());
                        }
                    }
                }
            } else if (url.contains("RecommendTag")) {
                // Recommendation links are ignored
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images are requested only for pages whose URL contains the app scheme base URL used
            // in loadContentToWebView.
            if (url.contains(AppHelper.getAppSchemeUrl(getActivity()))) {
                loadImages();
            }
            // setScrollY exists only from API 14.
            if (Build.VERSION.SDK_INT >= 14) {
                view.setScrollY(1);
            }
        }
    };

    private void loadContentToWebView() {
        String html = ArticleHtml.fillAnswerTemplate(getActivity(), MouldManager.getInstance()
                .getAnswerDetailMould(), answerDetail);
        // onPageFinished and the SNImgTag handler match against this same base URL, so all three
        // must use AppHelper.getAppSchemeUrl.
        webView.loadDataWithBaseURL(AppHelper.getAppSchemeUrl(getActivity()), html, "text/html", "utf-8", null);
    }

    protected String getDbPath() {
        return DBConstant.ANSWER_DETAIL_DB_NAME.getPath();
    }

    public void saveToDb(final AnswerDetailModel model) {
        // Opens a new database for each save and closes it in finally, even when update throws.
        ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
        try {
            // The predicate matches stored entries whose absId equals this model's, ignoring case.
            // A model with a null absId matches no entry.
            database.update(model, new SameAnswerPredicate(this, model), AnswerDetailModel.class.getName());
        } finally {
            database.close();
        }
    }

    /**
     * Returns the stored AnswerDetailModel whose id is absId. Returns null when none is stored.
     */
    public AnswerDetailModel loadFromDb() {
        ObjectDatabase database = new ObjectDatabase(getDbPath()).open();
        try {
            // Matches on the fragment's current absId, so initArguments must have run first. When
            // several entries match, the first one returned is used.
            List<AnswerDetailModel> models = database.query(new CurrentAnswerPredicate(this));
            if (models != null && models.size() > 0) {
                return models.get(0);
            } else {
                return null;
            }
        } finally {
            database.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     *********************************************************************
     *                                                                   *
     *                     BACK KEY                                      *
     *                                                                   *
     *********************************************************************
    */
    public boolean shouldInterceptBack() {
        // Subclasses return true to have handleKeyDown consume the back key.
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // True only for the back key, and only when shouldInterceptBack agrees; every other key
        // gives false.
        boolean retValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shouldInterceptBack()) {
                retValue = true;
            }
        }
        return retValue;
    }

    /*
     *********************************************************************
     *                                                                   *
     *                     INTERFACING WITH ACTIVITY                     *
     *                                                                   *
     *********************************************************************
    */

    /**
     * Gets extra data.
     *
     * @return Extra data of this fragment, null by default
     */
    public Object getExtraData() {
        return null;
    }

    /**
     * Returns to main page.
     */
    public void returnToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Together with CLEAR_TOP, this brings an existing MainActivity to the front and finishes
        // the activities above it, rather than starting a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        // Then finishes the current activity with the slide-out animation.
        finishWithAnim();
    }

    /*
      *********************************************************************
      *                                                                   *
      *                     SLIDING TRANSITION                            *
      *                                                                   *
      *********************************************************************
     */

    /**
     * Finishes the activity with a slide-out animation.
     */
    public void finishWithAnim() {
        // Runs before finish. overridePendingTransition is called right after finish, so the
        // slide-out applies to this exit.
        ActivityTransitionHelper.prepareFinish(getActivity());
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Points the matching image element of the web view to the cached file.
     *
     * @param url Image url
     * @param bm  Image
     */
    private void setCachedImage(String url, Bitmap bm) {
        if (bm == null || answerDetail == null || TextUtils.isEmpty(url)) {
            return;
        }
        String realImagePath = "";
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance()
                .getDiscCache());
        realImagePath = file == null ? "" : file.getPath();
        if (!TextUtils.isEmpty(realImagePath)) {
            List<ImageModel> previewImages = answerDetail.getAttribute().getImages();
            for (ImageModel model : previewImages) {
                if (!TextUtils.isEmpty(model.getUrl())) {
                    // The list position matches the ImageID_ numbering that the link handlers
                    // parse. With equal entries, indexOf returns the first one.
                    int index = previewImages.indexOf(model);
                    if (model.getUrl().equals(url)) {
                        String fileUrl = "file://" + realImagePath;
                        String script = "document.getElementById('ImageID_" + index
                                + "').src=\"" + fileUrl + "\"";
                        AppHelper.runJavascript(webView, script);
                        // Stops at the first model with that URL, so a URL listed twice updates
                        // only one element.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Show failed image.
     *
     * @param url Image url
     */
    protected void onImageLoadFailed(String url) {
        if (answerDetail == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<ImageModel> previewImages = answerDetail.getAttribute().getImages();
        for (ImageModel model : previewImages) {
            if (!TextUtils.isEmpty(model.getUrl())) {
                int index = previewImages.indexOf(model);
                if (model.getUrl().equals(url)) {
                    String elementId = "ImageID_" + index;
                    // Puts the class "error" on the parent of ImageID_n. shouldOverrideUrlLoading
                    // retries links that contain "error" and an ImageID_ part.
                    String script = ArticleHtml.setParentClassScript(elementId, "error");
                    AppHelper.runJavascript(webView, script);
                    return;
                }
            }
        }
    }

    /**
     * Loads the images of the answer.
     */
    private void loadImages() {
        // No image is requested before a detail exists or when it has no image list.
        if (answerDetail == null) {
            return;
        }
        List<ImageModel> previewImages = answerDetail.getAttribute().getImages();
        if (previewImages == null) {
            return;
        }
        // Each non-empty URL gets its own listener. The results arrive at onImageLoadFailed or
        // setCachedImage.
        for (ImageModel p : previewImages) {
            if (!TextUtils.isEmpty(p.getUrl())) {
                ImageLoader.getInstance().loadImage(p.getUrl(), imageOptions,
                        new ImageLoadingListener2());
            }
        }
    }

    /**
     * Updates the web view when an image has loaded or failed.
     */
    protected class ImageLoadingListener2 extends SimpleImageLoadingListener {
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            onImageLoadFailed(imageUri);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            setCachedImage(imageUri, loadedImage);
        }
    }

    /**
     * Matches stored models that have the same absId as the model being saved, ignoring case.
     * match does not read the fragment field.
     */
    static class SameAnswerPredicate extends Predicate<AnswerDetailModel> {
        final ViewerFragment fragment;
        final AnswerDetailModel adm;

        SameAnswerPredicate(ViewerFragment fragment, AnswerDetailModel model) {
            this.fragment = fragment;
            this.adm = model;
        }

        @Override
        public boolean match(AnswerDetailModel entity) {
            return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.adm.getAbsId());
        }
    }

    /**
     * Matches stored models against the fragment's absId at query time, ignoring case.
     */
    static class CurrentAnswerPredicate extends Predicate<AnswerDetailModel> {
        final ViewerFragment fragment;

        CurrentAnswerPredicate(ViewerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean match(AnswerDetailModel entity) {
            return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.fragment.absId);
        }
    }
}
