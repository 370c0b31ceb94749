/*
 * Base for web pages: the root view is inflated once and reused, and the first onViewCreated sets
 * up the WebView and loads the intent's address. PageClient and TitleClient forward WebView
 * callbacks into overridable hooks, which keep pageUrl current and pass titles to onTitleReceived.
 * Subclasses supply the layout, may set titleView and intentTitle, and override the hooks.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.overlay.utils.StringUtils;
import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.AppHelper;

/**
 * 网页界面的基类：布局中 id 为 web_view 的 WebView 打开 intent 中 web_url 指定的网页，
 * 记录当前网页的地址和标题，返回键先在网页历史中后退
 */
public abstract class BaseWebFragment extends AbstractFragment {

    protected WebView webView;
    /** 当前网页地址，开始时为 intent 的 web_url */
    protected String pageUrl;
    /** 网页自己的标题 */
    protected String pageTitle;
    /** 标题栏的文字，由子类查找 */
    protected TextView titleView;
    /** intent 指定的标题，有时网页标题不再显示到标题栏 */
    protected String intentTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only the first time; later calls return the kept root, already detached from
        // its old parent.
        if (needInflateRootView()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initViews runs here rather than in onCreateView because it finds the WebView through
        // getView, which now returns the root; loadPage needs webView set by initViews, so the
        // order matters.
        super.onViewCreated(view, savedInstanceState);
        // 根视图复用时 webView 已经有了，不再重复初始化和加载
        if (webView == null) {
            initViews();
            loadPage();
        }
    }

    /**
     * 查找并设置 WebView；子类先调用这里再查找自己的视图
     */
    protected void initViews() {
        // pageUrl stays null without an intent extra, and loadPage then loads nothing.
        if (getActivity().getIntent() != null) {
            pageUrl = getActivity().getIntent().getStringExtra("web_url");
        }
        // The subclass layout must contain a WebView with this id, or the settings call below
        // fails on null.
        webView = (WebView) getView().findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Both clients route the page's events back into this fragment's hooks, which is how
        // pageUrl and the title stay up to date.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new TitleClient());
    }

    /**
     * intent 中的标题 web_title，没有时为空串
     */
    protected String getTitleFromIntent(Intent intent) {
        // A missing intent or extra both yield an empty string, so callers never get null.
        String title = intent == null ? null : intent.getStringExtra("web_title");
        return title == null ? "" : title;
    }

    private void loadPage() {
        // An empty or null address is skipped instead of being loaded.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * 重新加载当前网页；还没有打开过网页时打开 intent 的地址
     */
    protected void reloadPage() {
        if (webView == null) {
            return;
        }
        // No page has been opened yet (for example the first load never started), so the intent's
        // address is tried again instead of reloading nothing.
        if (TextUtils.isEmpty(webView.getUrl())) {
            loadPage();
        } else {
            webView.reload();
        }
    }

    protected void finishPage() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * 基类没有分享框
     */
    public boolean isShareShowing() {
        return false;
    }

    /**
     * 返回键：网页能后退时后退并返回true；否则返回false，由宿主关闭界面
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // When a share panel is showing the back key is left to the superclass; a subclass's
        // isShareShowing decides that.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isShareShowing() && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * 开始加载一个网页，记下它的地址
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!TextUtils.isEmpty(url)) {
            pageUrl = url;
        }
    }

    /**
     * 网页加载结束（finished）或历史变化后调用
     */
    protected void onPageStateChanged(WebView view, String url, boolean finished) {
        if (!TextUtils.isEmpty(url)) {
            pageUrl = url;
        }
        // History updates pass finished as false, so only a completed load takes the WebView's
        // title here.
        if (finished && !TextUtils.isEmpty(view.getTitle())) {
            onTitleReceived(view.getTitle());
        }
    }

    /**
     * 网页标题；intent 没有指定标题时显示在标题栏
     */
    protected void onTitleReceived(String title) {
        pageTitle = title;
        // A non-empty intent title keeps the title bar fixed while pageTitle still records the
        // page's own title.
        if (titleView != null && TextUtils.isEmpty(intentTitle)) {
            titleView.setText(title);
        }
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 网页链接在本界面打开，其他协议（下载、应用链接等）交给系统
            if (StringUtils.isWebUrl(url)) {
                // Returning false lets the WebView load the address itself.
                return false;
            }
            // Returning true stops the WebView from loading it after AppHelper has handled it.
            AppHelper.openLink(getActivity(), url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Qualified so the fragment's hook is called, not this client's own method.
            BaseWebFragment.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageStateChanged(view, url, true);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Back and forward navigation may not load a new page, so the address is also taken
            // from the history change.
            onPageStateChanged(view, url, false);
        }
    }

    private class TitleClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are dropped so they never blank the title bar.
            if (!TextUtils.isEmpty(title)) {
                onTitleReceived(title);
            }
        }
    }
}
