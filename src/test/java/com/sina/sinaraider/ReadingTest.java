/*
 * Robolectric tests that drive the article screen and the screens it leads to against a local
 * ApiServer, then read that server's store back to check what the app saved. Each test gets a
 * fresh server in setUp, and tearDown logs out before stopping it, so no login or stored mark
 * carries into the next test. The helpers build the launch intent through
 * RaiderDetailActivity.launch from a throwaway host activity, then open the article and wait until
 * its WebView's HTML holds the expected title. They fake in-page taps by calling the WebView
 * client's shouldOverrideUrlLoading with app-scheme URLs. Assertions then read the next started
 * intent, result codes, toasts and dialogs through Robolectric shadows.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.CommentActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.ChannelPrefs;
import com.sina.sinaraider.request.process.UserGuideManager;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The article page, image browser, web browser, deep links, push, share and the
 * video player entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    /**
     * Set anew in every setUp; article and stored read its store, and some tests edit that store
     * directly to change what the app gets back.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // UserManager is reached through getInstance and outlives a single test, so a login left
        // here would make the next test start logged in.
        UserManager.getInstance().logout();
        TestSupport.stopServer(server);
    }

    // ---- helpers ----

    private Activity host() {
        // A bare activity that exists only so static launchers have a context; the intent they
        // start is then read from its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent RaiderDetailActivity.launch builds from a list of the game's first articles. */
    private Intent launchIntent(String newsId, String... listIds) {
        // Each id must name a record in the store's articles table, because the item's title is
        // copied from that record.
        List<NewsDetaiComeListModel> list = new ArrayList<NewsDetaiComeListModel>();
        for (String id : listIds) {
            NewsDetaiComeListModel item = new NewsDetaiComeListModel();
            item.setAbsId(id);
            item.setAbstitle(article(id).getString("abstitle"));
            list.add(item);
        }
        Activity host = host();
        // The game id and name are fixed for every test. The intent is read back with
        // getNextStartedActivity, which also removes it from the host's queue.
        RaiderDetailActivity.launch(host, newsId, "g1", "刀塔传奇", list, null, "radiers_list");
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Returns the first articles record whose absId matches, so the fixture is expected to hold
     * one record per id.
     */
    private JSONObject article(String id) {
        return server.store.first("articles", "absId", id);
    }

    private RaiderDetailActivity openArticle(Intent intent, String title) throws Exception {
        // setup runs the full create, start and resume sequence, which starts the first page load.
        RaiderDetailActivity activity = Robolectric.buildActivity(RaiderDetailActivity.class, intent).setup().get();
        final WebView web = webView(activity);
        // The load is asynchronous, so this polls the WebView's last loaded HTML until the title
        // shows up.
        TestSupport.waitFor(() -> html(web).contains(title));
        // the page loads twice (onCreate, then initViews); marks tapped before the later load
        // comes back would be shown over by it
        TestSupport.settle();
        return activity;
    }

    private static WebView webView(Activity activity) {
        // The layout id names the pull-to-refresh wrapper; the WebView the page is loaded into is
        // its refreshable view.
        return ((PullToRefreshWebView) activity.findViewById(R.id.news_detail_content_webview)).getRefreshableView();
    }

    private static String html(WebView web) {
        // Gives an empty string until any data has been loaded, so the contains checks inside
        // waitFor just stay false instead of throwing.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null || shadowOf(web).getLastLoadDataWithBaseURL().data == null
                ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** A tap inside the article page: the page navigates to a URL relative to its base. */
    private static void tapInPage(Activity activity, String relativeUrl) {
        WebView web = webView(activity);
        // The app scheme prefix makes the URL look like a link inside the article. Its boolean
        // result is ignored, because only the activity the tap starts matters here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppHelper.getAppSchemeUrl(activity) + relativeUrl);
    }

    private void login() throws Exception {
        // A fixed test account. The wait is there because isLogin only turns true after the login
        // completes.
        UserManager.getInstance().login("reader01", "mi-token", "读者", null);
        TestSupport.waitFor(() -> UserManager.getInstance().isLogin());
    }

    private boolean stored(String table, String absId) {
        // Counts only records for this article that carry the current user's guid. A record left
        // by another user for the same absId would not make this true.
        for (JSONObject record : server.store.where(table, "absId", absId)) {
            if (UserManager.getInstance().getCurrentGuid().equals(record.getString("guid"))) {
                return true;
            }
        }
        return false;
    }

    private static void clickEntry(Dialog panel, ShareMethod method) {
        // Share entries are found by a view tag equal to their ShareMethod value, and the
        // assertion fails early if the panel has no such entry.
        View entry = ((ViewGroup) panel.getWindow().getDecorView()).findViewWithTag(method);
        assertNotNull(entry);
        entry.performClick();
    }

    private Intent deepLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("sinaraider://c?q=" + URLEncoder.encode(link, "UTF-8")));
        // Checks that the manifest routes this VIEW intent to NASLib before the test relies on it.
        assertEquals(NASLib.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // Only create is run, because NASLib is expected to start the target screen and finish in
        // onCreate; its started intent is the result.
        NASLib lib = Robolectric.buildActivity(NASLib.class, view).create().get();
        assertTrue(lib.isFinishing());
        return shadowOf(lib).getNextStartedActivity();
    }

    /** MainActivity as the intent starts it, until its home tabs are up (the guides already seen). */
    private static MainActivity openMain(Intent intent) throws Exception {
        // The guide flag is set before the launch so the home screen comes up with its tabs in
        // reach.
        UserGuideManager.getInstance().setAddQuestionGuideShown(true);
        return TestSupport.launchHome(intent);
    }

    // ---- the article page ----

    @Test
    public void articleFromListShowsTitleBodyAndComments() throws Exception {
        // Opens the second of two list articles, which shows that the screen loads the requested
        // id and not the list's first entry.
        RaiderDetailActivity activity = openArticle(launchIntent("a302", "a301", "a302"), "我叫MT副本：黑翼之巢");
        String page = html(webView(activity));
        assertTrue(page.contains("两个坦克轮换"));
        assertTrue(page.contains("副本攻略"));
        // Only comments with commentType 0 are counted. For example, three type-0 comments and one
        // of another type mean the counter must read "3".
        int published = 0;
        for (JSONObject comment : server.store.where("comments", "newsid", "a302")) {
            published += comment.getIntValue("commentType") == 0 ? 1 : 0;
        }
        // Without at least one such comment the fixture could not show that the counter comes from
        // the server.
        assertTrue(published > 0);
        assertEquals(String.valueOf(published), ((TextView) activity.findViewById(R.id.tv_comment_num)).getText().toString());
        // With no one logged in, the collect button shows its not-collected label.
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.collect)).getText().toString());

        // The comment bar opens CommentActivity for this article's id.
        activity.findViewById(R.id.rl_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("a302", comments.getStringExtra("comment_reletive_absid"));

        // The return button finishes the screen with the result code asserted below.
        activity.findViewById(R.id.title_turn_return).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(11002, shadowOf(activity).getResultCode());
    }

    @Test
    public void praiseAndCollectLoggedInAreStored() throws Exception {
        // The login must come first, or the mark buttons send the user to LoginActivity instead of
        // calling the server.
        login();
        RaiderDetailActivity activity = openArticle(launchIntent("a101", "a101"), "刀塔传奇新手攻略第1篇");
        final TextView useful = (TextView) activity.findViewById(R.id.useful);
        final TextView collect = (TextView) activity.findViewById(R.id.collect);

        // The button turns selected only once the request has been answered, so the store is
        // checked after the wait and not right after the click.
        useful.performClick();
        TestSupport.waitFor(useful::isSelected);
        assertTrue(stored("praises", "a101"));

        collect.performClick();
        TestSupport.waitFor(() -> "已收藏".equals(collect.getText().toString()));
        assertTrue(stored("collects", "a101"));

        // second taps take both back
        useful.performClick();
        // A second tap on each mark is expected to delete the record instead of adding another
        // one.
        TestSupport.waitFor(() -> !useful.isSelected());
        collect.performClick();
        TestSupport.waitFor(() -> "收藏".equals(collect.getText().toString()));
        assertFalse(stored("praises", "a101"));
        assertFalse(stored("collects", "a101"));
    }

    @Test
    public void notUsefulReplacesPraise() throws Exception {
        login();
        RaiderDetailActivity activity = openArticle(launchIntent("a102", "a102"), "刀塔传奇新手攻略第2篇");
        final TextView useful = (TextView) activity.findViewById(R.id.useful);
        final TextView unuseful = (TextView) activity.findViewById(R.id.unuseful);
        // The praise is made first so the test can show that the tread replaces it, both on screen
        // and in the store.
        useful.performClick();
        TestSupport.waitFor(useful::isSelected);
        unuseful.performClick();
        TestSupport.waitFor(unuseful::isSelected);
        assertFalse(useful.isSelected());
        assertTrue(stored("treads", "a102"));
        assertFalse(stored("praises", "a102"));
    }

    @Test
    public void marksLoggedOutLeadToLogin() throws Exception {
        // Not logged in: each mark opens LoginActivity and sends nothing to the server.
        RaiderDetailActivity activity = openArticle(launchIntent("a101", "a101"), "刀塔传奇新手攻略第1篇");
        activity.findViewById(R.id.useful).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The whole tables are checked, not just this user's records, since there is no current
        // guid to filter by.
        assertTrue(server.store.table("praises").isEmpty());
        assertTrue(server.store.table("collects").isEmpty());
    }

    @Test
    public void expiredLoginShowsServerMessage() throws Exception {
        login();
        RaiderDetailActivity activity = openArticle(launchIntent("a101", "a101"), "刀塔传奇新手攻略第1篇");
        // Changes the stored user record after the login, so the next request from this session is
        // refused. The toast is expected to carry the server's message, and the mark stays
        // unselected.
        server.store.first("users", "guid", UserManager.getInstance().getCurrentGuid()).put("deadline", "1000");
        activity.findViewById(R.id.useful).performClick();
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.useful).isSelected());
    }

    @Test
    public void pullOpensNextThenPreviousArticle() throws Exception {
        // A three-article list opened at its first entry: a refresh loads the next article into
        // the same WebView without starting a new screen.
        RaiderDetailActivity activity = openArticle(launchIntent("a101", "a101", "a102", "a103"), "刀塔传奇新手攻略第1篇");
        final PullToRefreshWebView pull = (PullToRefreshWebView) activity.findViewById(R.id.news_detail_content_webview);
        final WebView web = pull.getRefreshableView();
        // setRefreshing starts the same refresh callback a finger pull would.
        pull.setRefreshing();
        TestSupport.waitFor(() -> html(web).contains("刀塔传奇新手攻略第2篇"));

        // opened at the second article, pulling goes back to the first
        RaiderDetailActivity second = openArticle(launchIntent("a102", "a101", "a102", "a103"), "刀塔传奇新手攻略第2篇");
        // The same refresh call on a screen opened at the middle article is expected to load the
        // first article instead.
        final WebView secondWeb = webView(second);
        ((PullToRefreshWebView) second.findViewById(R.id.news_detail_content_webview)).setRefreshing();
        TestSupport.waitFor(() -> html(secondWeb).contains("刀塔传奇新手攻略第1篇"));
    }

    @Test
    public void pullPastListEndCloses() throws Exception {
        // A two-article list opened at its first: one pull reaches the last article, and the next
        // pull has nothing left to load.
        RaiderDetailActivity activity = openArticle(launchIntent("a102", "a102", "a103"), "刀塔传奇新手攻略第2篇");
        PullToRefreshWebView pull = (PullToRefreshWebView) activity.findViewById(R.id.news_detail_content_webview);
        final WebView web = pull.getRefreshableView();
        pull.setRefreshing();
        TestSupport.waitFor(() -> html(web).contains("刀塔传奇新手攻略第3篇"));
        // The screen must still be open while the list has articles left.
        assertFalse(activity.isFinishing());
        pull.setRefreshing();
        assertTrue(activity.isFinishing());
        // When the list runs out, the screen finishes with this result code, and its result intent
        // carries the list of read article ids.
        assertEquals(11005, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getStringArrayListExtra("newsdetail_readnews"));
    }

    @Test
    public void linksInPageOpenTheirScreens() throws Exception {
        RaiderDetailActivity activity = openArticle(launchIntent("a101", "a101"), "刀塔传奇新手攻略第1篇");
        // The fixture page must contain the related-article tag, or the tap below would test
        // nothing.
        assertTrue(html(webView(activity)).contains("RecommendTagAID_1"));

        // In the fixture this related tag leads to article a201, opened in a new detail screen.
        tapInPage(activity, "RecommendTagAID_1");
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(RaiderDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("a201", related.getStringExtra("news_detail_newsid"));

        // The play URL is URL-encoded inside the link. The player intent is expected to carry it
        // decoded along with the current article's title, and the player must not close itself as
        // soon as it is built.
        tapInPage(activity, "?SNVideoTag=" + URLEncoder.encode(ApiConstants.BASE_URL + "video/a221.mp4", "UTF-8") + "&tagID=video_poster_0");
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(SinaGameVideoLandscapeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ApiConstants.BASE_URL + "video/a221.mp4", video.getStringExtra("playUrl"));
        assertEquals("刀塔传奇新手攻略第1篇", video.getStringExtra("playTitle"));
        assertFalse(Robolectric.buildActivity(SinaGameVideoLandscapeActivity.class, video).setup().get().isFinishing());

        // A question/info/ link opens QuestionDetailActivity with the last path part as its id.
        tapInPage(activity, "question/info/q1");
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra("id"));

        // Only the answer_id extra is checked for answer links.
        tapInPage(activity, "answer/info/a1");
        assertEquals("a1", shadowOf(activity).getNextStartedActivity().getStringExtra("answer_id"));

        // A URL outside the app scheme is kept in the app and opened in WebBrowserActivity.
        shadowOf(webView(activity)).getWebViewClient().shouldOverrideUrlLoading(webView(activity), "http://www.example/page.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example/page.html", web.getStringExtra("web_url"));
    }

    // ---- image browser ----

    @Test
    public void imageBrowserPagesAndCounts() throws Exception {
        RaiderDetailActivity article = openArticle(launchIntent("a101", "a101"), "刀塔传奇新手攻略第1篇");
        // An image tag opens the browser with a model of the article's pictures, three in the
        // fixture.
        tapInPage(article, "?SNImgTag=ImageID_1");
        Intent intent = shadowOf(article).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), intent.getComponent().getClassName());
        ImagesBrowseModel model = (ImagesBrowseModel) intent.getSerializableExtra("image_browse_object");
        assertEquals(3, model.getImageUrlArray().size());

        ImageBrowseActivity browser = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        TextView count = (TextView) browser.findViewById(R.id.images_detail_count);
        TextView total = (TextView) browser.findViewById(R.id.images_detail_totail);
        // The counter starts at "2" of "/3", so the pager begins on index 1. One swipe moves it to
        // index 2, which shows "3".
        assertEquals("2", count.getText().toString());
        assertEquals("/3", total.getText().toString());

        ViewPager pager = (ViewPager) browser.findViewById(R.id.images_detail_pager);
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3", count.getText().toString());
        // a swipe on the last picture says so
        swipeLeft(pager);
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
    }

    /** A finger drag of most of the page to the left, then the pager settles. */
    private static void swipeLeft(ViewPager pager) {
        // The width is positive only after setup has laid the pager out, and the drag distance
        // depends on it.
        int width = pager.getWidth();
        assertTrue(width > 0);
        pager.beginFakeDrag();
        // Drags 70% of a page width to the left; endFakeDrag then lets the pager settle on the
        // next page.
        pager.fakeDragBy(-width * 0.7f);
        pager.endFakeDrag();
        // Advances the main looper in 50 ms steps, at most 40 times, and calls computeScroll to
        // move the scroller along. It stops once scrollX reaches currentItem times width, for
        // example 960 for item 2 at a width of 480.
        for (int i = 0; i < 40 && pager.getScrollX() != pager.getCurrentItem() * width; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pager.computeScroll();
        }
        // An extra idle lets the page-change work run, the counter update and the last-picture
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // ---- web browser ----

    @Test
    public void webBrowserNavigatesAndRefreshes() throws Exception {
        Activity host = host();
        // The help page helper starts the web browser; its web_url extra must be the first URL the
        // WebView loads.
        AppHelper.openHelpPage(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        String url = intent.getStringExtra("web_url");
        WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The chrome client's title callback is expected to copy the page title into the title
        // bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助");
        assertEquals("帮助", ((TextView) activity.findViewById(R.id.title_content)).getText().toString());

        // a link in the page opens inside the browser; back enables and goes back
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "#faq"));
        // History entries are pushed through the shadow so that after the faked load the WebView
        // has a page to go back to.
        shadowOf(web).pushEntryToHistory(url);
        web.loadUrl(ApiConstants.BASE_URL + "faq.html");
        shadowOf(web).pushEntryToHistory(ApiConstants.BASE_URL + "faq.html");
        // Fires the page-load callbacks the activity listens to, and the idle runs the UI updates
        // they post, which enable the back button.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.web_back).isEnabled());
        // With history present, the back key is handled by going back one page, and the screen
        // stays open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Refresh reloads the current page once, and the more button opens a dialog.
        activity.findViewById(R.id.web_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        activity.findViewById(R.id.more_imageview).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- deep links ----

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        // Every deep link is this site prefix plus a path that selects the target screen and an
        // absId that selects the item.
        String site = "http://www.example/sinaraider/";
        // Text after a second question mark follows the id; the extracted id is expected to still
        // be a201.
        Intent article = deepLink(site + "gl/detail_info?absId=a201?from=baidu_applink&bdlog=k1");
        assertEquals(RaiderDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a201", article.getStringExtra("news_detail_newsid"));
        // The deep-linked intent must also load the article, shown by its title appearing.
        openArticle(article, "英雄解析：小黑");

        Intent game = deepLink(site + "game/detail_info?absId=g2");
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("g2", game.getStringExtra("gameId"));

        Intent questions = deepLink(site + "qa/question_list?absId=g1");
        assertEquals(QaListForGameActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("g1", questions.getStringExtra("classfy_gameid"));

        Intent question = deepLink(site + "qa/question_info?absId=q3");
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q3", question.getStringExtra("id"));

        Intent answer = deepLink(site + "qa/answer_info?absId=a2");
        assertEquals(AnswerDetailActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("a2", answer.getStringExtra("answer_id"));

        // The homeqa link starts MainActivity, which is expected to open on the QA tab.
        Intent qaHome = deepLink(site + "homeqa");
        assertEquals(MainActivity.class.getName(), qaHome.getComponent().getClassName());
        assertTrue(openMain(qaHome).findViewById(R.id.main_fragment_title_qa).isSelected());
        // the saved tab is used up: the next plain start opens on the first tab
        assertNull(ChannelPrefs.takeTab(RuntimeEnvironment.getApplication()));
        // A plain start after that opens on the first tab, because the saved tab was used by the
        // previous start.
        MainActivity plain = openMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(plain.findViewById(R.id.main_fragment_title_home).isSelected());
        // The raiderhome link is expected to save a tab name, and takeTab returns it once.
        deepLink(site + "raiderhome");
        assertEquals("tag_raider_home", ChannelPrefs.takeTab(RuntimeEnvironment.getApplication()));
    }

    // ---- push and share ----

    @Test
    public void pushOpensArticleAndReturnsToMain() throws Exception {
        login();
        // The recommendation is registered with PushManager before the push intent is built from
        // it, so the screen can find it by uuid.
        RaiderRecommendation rec = new RaiderRecommendation();
        rec.uuid = "push-1";
        rec.messageId = "a301";
        PushManager.getInstance().addRecommendation(rec);
        Intent intent = RoyaltyIntentBuilder.build(RuntimeEnvironment.getApplication(), RaiderDetailActivity.class,
                PushAssistant.ACTION_RAIDERRECOMMENDATION, rec);
        RaiderDetailActivity activity = openArticle(intent, "我叫MT副本：熔火之心");
        // Opening the article is expected to remove the recommendation from PushManager.
        assertNull(PushManager.getInstance().getRecommendation(rec.getTypeName(), "push-1"));

        // the marks and the comments are for the pushed article
        final TextView useful = (TextView) activity.findViewById(R.id.useful);
        // The marks and the comment link below must use the pushed article's id, not the id of any
        // list.
        final TextView collect = (TextView) activity.findViewById(R.id.collect);
        useful.performClick();
        TestSupport.waitFor(useful::isSelected);
        collect.performClick();
        TestSupport.waitFor(() -> "已收藏".equals(collect.getText().toString()));
        assertTrue(stored("praises", "a301") && stored("collects", "a301"));
        activity.findViewById(R.id.rl_comment).performClick();
        assertEquals("a301", shadowOf(activity).getNextStartedActivity().getStringExtra("comment_reletive_absid"));

        // A screen opened from a push does more than finish: it also starts MainActivity with the
        // push action.
        activity.findViewById(R.id.title_turn_return).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PushAssistant.ACTION_RAIDERRECOMMENDATION, main.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareReportsItsResult() throws Exception {
        // No login here; sharing is expected to work for a user who is logged out.
        RaiderRecommendation rec = new RaiderRecommendation();
        rec.uuid = "push-2";
        rec.messageId = "a201";
        PushManager.getInstance().addRecommendation(rec);
        Intent intent = RoyaltyIntentBuilder.build(RuntimeEnvironment.getApplication(), RaiderDetailActivity.class,
                PushAssistant.ACTION_RAIDERRECOMMENDATION, rec);
        RaiderDetailActivity activity = openArticle(intent, "英雄解析：小黑");

        // The share button shows a panel dialog, and clicking its Wechat entry is expected to
        // close the panel.
        activity.findViewById(R.id.share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        clickEntry(panel, ShareMethod.Wechat);
        // the share succeeded, and a page opened from a push then goes back to the main screen
        assertFalse(panel.isShowing());
        // The finishing of a push-opened screen after a share is checked the same way as after its
        // return button.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
