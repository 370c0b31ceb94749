/*
 * Adds browser controls, a share panel and share analytics to the page shown by BaseWebFragment.
 * The back, forward and refresh buttons and the title bar's return and more buttons all go through
 * onClick. Page start and page state changes post UPDATE_BUTTONS to handler, and its
 * BrowserMessageCallback calls updateNavButtons to grey out and disable the moves the WebView
 * cannot make. The more button opens a OneKeyShare panel built in initShare; its refresh action
 * reloads the page, and logShareClick records its platform taps. A back press while a share panel
 * is showing dismisses the one-key panel and counts as handled.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.onekey.OneKeyShare;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.R;
import com.sina.sinaraider.stats.AnalyticsAgent;
import com.sina.sinaraider.constant.AnalyticsKeys;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.sharesdk.UserManager;

public class WebBrowserFragment extends BaseWebFragment {
    private TextView advanceButton;
    private TextView backButton;
    private TextView refreshButton;
    private View titleLayout;

    private ImageView moreButton;

    @Override
    protected int getLayoutId() {
        return R.layout.web_browser;
    }

    /**
     * Created with the constructing thread's Looper. Messages go to BrowserMessageCallback, so
     * button updates run from the message queue rather than inside the page callbacks.
     */
    protected Handler handler = new Handler(new BrowserMessageCallback(this));

    @Override
    protected void initViews() {
        super.initViews();

        // Each control uses this fragment as its click listener, so onClick dispatches on the view
        // id.
        advanceButton = (TextView) getView().findViewById(R.id.web_advance);
        advanceButton.setOnClickListener(this);

        backButton = (TextView) getView().findViewById(R.id.web_back);
        backButton.setOnClickListener(this);

        refreshButton = (TextView) getView().findViewById(R.id.web_refresh);
        refreshButton.setOnClickListener(this);

        titleLayout = getView().findViewById(R.id.main_title_layout);
        titleView = (TextView) getView().findViewById(R.id.title_content);
        // The right view must be added before more_imageview can be found in the title layout.
        TitleBarHelper.addRightView(getActivity(), titleLayout, R.layout.web_title_right);
        TitleBarHelper.setTitleBackgroundResource(titleLayout, R.color.white);
        moreButton = (ImageView) titleLayout.findViewById(R.id.more_imageview);
        moreButton.setOnClickListener(this);
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);

        // Must run before any click can reach onMoreClicked, because showShareDialog uses
        // oneKeyShare without a null check.
        initShare();

        if (getActivity().getIntent() != null) {
            intentTitle = getTitleFromIntent(getActivity().getIntent());
        }
        if (titleView != null) {
            intentTitle = getTitleFromIntent(getActivity().getIntent());
            titleView.setText(intentTitle);
        }

        checkUserGuid();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; this method then acts on the ids it knows.
        super.onClick(v);
        int id = v.getId();
        if (R.id.title_turn_return == id) {
            finishPage();
        } else if (R.id.more_imageview == id) {
            onMoreClicked();
        } else if (R.id.web_advance == id) {
            // Forward and back do nothing at the ends of the history, where updateNavButtons also
            // disables those buttons.
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (R.id.web_back == id) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (R.id.web_refresh == id) {
            reloadPage();
        }
    }

    final void updateNavButtons() {
        // Skips the update once detached, because getActivity is needed to look up the colour.
        if (!isDetached()) {
            if (backButton != null) {
                // Enabled buttons are black and disabled ones grey. For example, on the first page
                // back is grey and disabled, while forward depends on whether goBack was used.
                if (webView.canGoBack()) {
                    backButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                } else {
                    backButton.setTextColor(Color.GRAY);
                }
                backButton.setEnabled(webView.canGoBack());
            }
            if (advanceButton != null) {
                if (webView.canGoForward()) {
                    advanceButton.setTextColor(getActivity().getResources().getColor(R.color.black));
                } else {
                    advanceButton.setTextColor(Color.GRAY);
                }
                advanceButton.setEnabled(webView.canGoForward());
            }
        }
    }

    @Override
    protected void reloadPage() {
        super.reloadPage();
    }

    /*
     *********************************************************************
     *                                                                   *
     *                     KEY EVENT HANDLING                            *
     *                                                                   *
     *********************************************************************
    */

    @Override
    public boolean isShareShowing() {
        // An open one-key panel counts as showing even when the base class reports nothing.
        if (oneKeyShare != null && oneKeyShare.isShowing()) {
            return true;
        }
        return super.isShareShowing();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // The base result is kept. A back press while a share panel shows is always consumed,
        // after the one-key panel is dismissed if it is the one showing.
        boolean retValue = super.handleKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && isShareShowing()) {
            if (oneKeyShare != null && oneKeyShare.isShowing()) {
                oneKeyShare.dismiss();
            }
            retValue = true;
        }
        return retValue;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The button update is posted rather than run here; canGoBack and canGoForward are read
        // when the message is handled.
        handler.sendEmptyMessage(BrowserMessageCallback.UPDATE_BUTTONS);
    }

    @Override
    protected void onPageStateChanged(WebView view, String url, boolean finished) {
        super.onPageStateChanged(view, url, finished);
        handler.sendEmptyMessage(BrowserMessageCallback.UPDATE_BUTTONS);
    }

    // share section

    OneKeyShare oneKeyShare;

    /**
     * Show share dialog.
     */
    protected void showShareDialog() {
        ShareSelectModel model = new ShareSelectModel();

        String title = getActivity().getString(R.string.app_name);
        // Falls back to the app name when the page has no title.
        if (pageTitle != null && pageTitle.length() != 0) {
            title = pageTitle;
        }
        model.setTitle(title);
        model.setContent(getActivity().getString(R.string.detail_share_addition));
        model.setWeb_url(pageUrl);

        oneKeyShare.setShareModel(model);
        oneKeyShare.show(getActivity(), getClass().getName());
    }

    public void onMoreClicked() {
        // No dialog opens for a null or empty page URL, since the share model would carry no link.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }
        showShareDialog();
    }

    /*
         *********************************************************************
         *                                                                   *
         *                     USER ROLES                                    *
         *                                                                   *
         *********************************************************************
    */

    private void checkUserGuid() {
        String currentUserGuid = UserManager.getInstance().getCurrentGuid();
        if (currentUserGuid != null && !TextUtils.isEmpty(currentUserGuid) && pageUrl != null && TextUtils.isEmpty(pageUrl)) {

        }
    }

    protected void initShare() {
        // Each call builds a new panel and replaces oneKeyShare. The panel's refresh method is
        // bound to RefreshClickListener.
        oneKeyShare = ShareManager.getInstance().getWebBrowserPageOneKeyShare(getActivity()
                , null);
        oneKeyShare.setShareListener(new WebBrowserShareCallback(this));
        oneKeyShare.setMethodClickListener(ShareMethod.REFRESH
                , new RefreshClickListener(this));
    }

    protected void logShareClick(PlatformType platformType) {
        String platform = "";
        // An unknown platform logs an empty platform string. The web-browser share event is logged
        // in every case.
        if (PlatformType.SinaWeibo == platformType) {
            platform = AnalyticsKeys.SHARE_WEIBO;
        } else if (PlatformType.Wechat == platformType) {
            platform = AnalyticsKeys.SHARE_WECHAT;
        } else if (PlatformType.WechatMoment == platformType) {
            platform = AnalyticsKeys.SHARE_WECHAT_MOMENT;
        } else if (PlatformType.QQ == platformType) {
            platform = AnalyticsKeys.SHARE_QQ;
        } else if (PlatformType.QZone == platformType) {
            platform = AnalyticsKeys.SHARE_QZONE;
        }

        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_SHARE_PLATFORM, platform, null);
        AnalyticsAgent.onEvent(getActivity(), AnalyticsKeys.EVENT_WEB_BROWSER, AnalyticsKeys.LABEL_SHARE, null);
    }

}
