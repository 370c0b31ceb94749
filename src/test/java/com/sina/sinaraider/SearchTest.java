/*
 * Drives the search screen (results, history, the missing-game request) and the comment list and
 * send screens under Robolectric against a local ApiServer. Each activity is built from the Intent
 * the app would send. The test then acts through its views with text, clicks and synthetic
 * touches, and idles the main looper or waits on a condition so that posted work and server
 * replies land before the asserts. Expected values are read from the server's store wherever
 * possible instead of being hard-coded, so the checks follow the seed data. History is read back
 * through SearchHistoryDbManager, and the tests that post a comment first log in through
 * UserManager's code-then-login flow.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.CommentActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.horizontalvariablelistview.HListView;
import com.sina.sinaraider.request.process.SearchHistoryDbManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.sharesdk.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Search with history, asking for a missing game, the comment list, posting a
 * comment: through SearchActivity, CommentActivity and SendCommentActivity as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    // ---------------------------------------------------------------- search

    /** In one game's name, in some seeded article titles and question texts. */
    private static final String KEYWORD = "我叫MT";

    /** As QaHomeFragment's search bar starts it. */
    private SearchActivity openSearch() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("search_type", 2);
        intent.putExtra("need_search_game", true);
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // the startup posted to the main looper.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the keyword and presses search, then drains the main looper; results from the server
     * may still arrive later, so callers wait for them.
     */
    private static void search(Activity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter of the result tab showing items of the given kind, or null. */
    private static Adapter tab(Activity activity, Class<?> kind) {
        // Identifies a tab by the class of its first item, so an empty tab never matches; null
        // also comes back when no pager exists, as after a blank search.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.search_pager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            PullToRefreshListView list = (PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.list);
            Adapter adapter = list.getRefreshableView().getAdapter();
            if (adapter.getCount() > 0 && kind.isInstance(adapter.getItem(0))) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * History entries in the order getRecentRecords returns them; the tests expect newest first.
     */
    private List<String> historyNames() {
        List<String> names = new ArrayList<String>();
        for (SearchHistoryModel record : SearchHistoryDbManager.getInstance().getRecentRecords()) {
            names.add(record.getRecordName());
        }
        return names;
    }

    /** The absIds of the seeded records of a table whose title holds the keyword. */
    private List<String> seededWith(String table, String keyword) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < server.store.table(table).size(); i++) {
            JSONObject record = server.store.table(table).getJSONObject(i);
            if (String.valueOf(record.getString("abstitle")).contains(keyword)) {
                ids.add(record.getString("absId"));
            }
        }
        return ids;
    }

    /**
     * An item that is neither an article nor a question is cast to a game item, so any other type
     * throws ClassCastException.
     */
    private static List<String> ids(Adapter adapter) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            ids.add(item instanceof SearchStrategyItemModel ? ((SearchStrategyItemModel) item).getAbsId()
                    : item instanceof SearchQuestionItemModel ? ((SearchQuestionItemModel) item).getAbsId()
                    : ((SearchGameItemModel) item).getAbsId());
        }
        return ids;
    }

    @Test
    public void aKeywordFindsTheArticleQuestionAndGameHoldingItAndNothingElse() throws Exception {
        List<String> articles = seededWith("articles", KEYWORD);
        List<String> questions = seededWith("questions", KEYWORD);
        List<String> games = seededWith("games", KEYWORD);
        // Guards against seed data lacking the keyword in some table, since empty lists on both
        // sides would pass the later comparisons.
        assertFalse(articles.isEmpty() || questions.isEmpty() || games.isEmpty());
        SearchActivity activity = openSearch();
        search(activity, KEYWORD);

        // Results come back from the server after the click, so this waits for the articles tab to
        // fill.
        TestSupport.waitFor(() -> tab(activity, SearchStrategyItemModel.class) != null);
        assertEquals(articles, ids(tab(activity, SearchStrategyItemModel.class)));
        // Games are shown in a horizontal strip outside the pager.
        HListView gameStrip = (HListView) activity.findViewById(R.id.game_list);
        assertEquals(View.VISIBLE, gameStrip.getVisibility());
        assertEquals(games, ids(gameStrip.getAdapter()));
        assertTrue(TestSupport.texts(gameStrip).contains(server.store.first("games", "absId", games.get(0)).getString("abstitle")));

        ((ViewPager) activity.findViewById(R.id.search_pager)).setCurrentItem(1);
        // The questions tab is checked only after the switch, and waited on because its items may
        // come after it.
        TestSupport.waitFor(() -> tab(activity, SearchQuestionItemModel.class) != null);
        assertEquals(questions, ids(tab(activity, SearchQuestionItemModel.class)));
        assertTrue(TestSupport.texts(activity.findViewById(R.id.search_pager)).contains(
                server.store.first("questions", "absId", questions.get(0)).getString("abstitle")));
    }

    @Test
    public void theKeywordLandsInTheHistoryAndAnEleventhSearchDropsTheOldest() throws Exception {
        SearchActivity activity = openSearch();
        // Eleven searches against a history kept at ten entries.
        for (int i = 1; i <= 11; i++) {
            search(activity, "历史" + i);
            // Advances both the real clock and the looper clock between searches, so each entry is
            // recorded later than the one before.
            Thread.sleep(3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3));
        }
        List<String> names = historyNames();
        assertEquals(10, names.size());
        // Newest first: index 0 is the 11th search and index 9 the 2nd, while the 1st was dropped.
        assertEquals("历史11", names.get(0));
        assertEquals("历史2", names.get(9));
        assertFalse(names.contains("历史1"));

        // emptying the box shows the history, newest first
        activity.findViewById(R.id.search_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.search_history_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("历史11", ((SearchHistoryModel) list.getAdapter().getItem(0)).getRecordName());

        // a row's delete control removes the entry
        list.getChildAt(0).findViewById(R.id.search_history_delete).performClick();
        // The row delete may finish after the click, so this waits for the adapter to shrink from
        // 10 to 9.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 9);
        assertFalse(historyNames().contains("历史11"));
    }

    @Test
    public void clearingTheHistoryEmptiesItForGood() throws Exception {
        SearchActivity activity = openSearch();
        // Ten searches fill the history up to its cap.
        for (int i = 1; i <= 10; i++) {
            search(activity, "历史" + i);
        }
        activity.findViewById(R.id.search_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View clear = activity.findViewById(R.id.search_history_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // a full history leaves the control on the screen with its whole height
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // getGlobalVisibleRect is false when the view is wholly off screen, and equal heights show
        // that no part of it is clipped.
        assertTrue(clear.getHeight() > 0 && clear.getGlobalVisibleRect(onScreen));
        assertEquals(clear.getHeight(), onScreen.height());

        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.search_history_list)).getAdapter().getCount());
        assertEquals(View.GONE, clear.getVisibility());
        // A fresh activity reads the history from storage, so an empty list here shows the clear
        // persisted rather than only emptying an adapter.
        SearchActivity reopened = openSearch();
        assertEquals(0, ((ListView) reopened.findViewById(R.id.search_history_list)).getAdapter().getCount());
    }

    @Test
    public void aBlankKeywordSendsNothing() throws Exception {
        // A one-element array lets the lambda increment a count that the test reads afterwards.
        final int[] searches = {0};
        server.route(ApiConstants.ACTION_SEARCH, request -> {
            searches[0]++;
            return new JSONObject();
        });
        SearchActivity activity = openSearch();
        search(activity, "   ");
        // A real sleep gives any request sent off the main thread time to reach the server before
        // the count is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, searches[0]);
        // No pager means the result view was never built.
        assertNull(activity.findViewById(R.id.search_pager));
        assertFalse(historyNames().contains("   "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history_list).getVisibility());
    }

    /** Searches for a name no game has and taps the "告诉小编" prompt: the dialog comes up. */
    private static Dialog openAddGame(SearchActivity activity) throws Exception {
        // A name with no matching game; the prompt shows only once the server has replied, hence
        // the wait.
        search(activity, "没有这个游戏");
        View prompt = activity.findViewById(R.id.add_game_layout);
        TestSupport.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        prompt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void askingForAMissingGameReachesTheServer() throws Exception {
        SearchActivity activity = openSearch();
        Dialog dialog = openAddGame(activity);
        // Submits without typing, so the stored name, which holds the search keyword in quotes,
        // must come from text the dialog already held.
        dialog.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, server.store.table("game_requests").size());
        assertTrue(server.store.table("game_requests").getJSONObject(0).getString("name").contains("“没有这个游戏”"));
        assertTrue(((TextView) activity.findViewById(R.id.add_game_text)).getText().toString().endsWith("已告诉小编"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyGameNameIsRefused() throws Exception {
        Dialog dialog = openAddGame(openSearch());
        ((EditText) dialog.findViewById(R.id.content)).setText("");
        // The content field is cleared first, so the submit must be rejected on the client side.
        dialog.findViewById(R.id.submit).performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请提交游戏名称！", ShadowToast.getTextOfLatestToast());
        // Nothing is stored and the dialog stays open for another try.
        assertEquals(0, server.store.table("game_requests").size());
        assertTrue(dialog.isShowing());
    }

    // ---------------------------------------------------------------- comments

    /** A seeded article with 25 published comments (seed-search.json). */
    private static final String ARTICLE = "a302";
    private static final String PHONE = "13800138000";

    /**
     * Asks for a code, reads it straight from the server's store, logs in with it, then waits
     * until the client reports a login and the server holds a user with the client's guid.
     */
    private void logIn() throws Exception {
        UserManager.getInstance().requestCodeNumber(PHONE, null);
        TestSupport.waitFor(() -> codeOf(PHONE) != null);
        UserManager.getInstance().login(PHONE, codeOf(PHONE), null);
        TestSupport.waitFor(() -> UserManager.getInstance().isLogin()
                && server.store.first("users", "guid", UserManager.getInstance().getCurrentGuid()) != null);
    }

    private String codeOf(String phone) {
        // Reads under the store's monitor so the lookup does not interleave with other code
        // synchronized on the same store.
        synchronized (server.store) {
            JSONObject code = server.store.first("codes", "phone", phone);
            return code == null ? null : code.getString("code");
        }
    }

    /** As an article page opens its comments. */
    private static CommentActivity openComments(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("comment_reletive_absid", id);
        intent.putExtra("comment_reletive_type", 1);
        // No idle here; callers wait on the list's count because the comments arrive from the
        // server.
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static ListView commentList(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.comment_list)).getRefreshableView();
    }

    private static CommentListItemtModel comment(Activity activity, int position) {
        return (CommentListItemtModel) commentList(activity).getAdapter().getItem(position);
    }

    /** What the list's send bar last asked to start. */
    private Intent sendIntent;

    /** Taps the list's send bar and starts the screen it asks for. */
    private SendCommentActivity openSendComment(CommentActivity comments) {
        // The tap only records a startActivityForResult call, so the screen is built from that
        // Intent, which is kept to pass the result back later.
        comments.findViewById(R.id.send_comment_text).performClick();
        sendIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, sendIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return send;
    }

    /** Scrolls the comment list to the row and pulls up from the bottom, as a finger does. */
    private static void pullUp(CommentActivity comments, int row) {
        // Selecting the row and idling places the list before the gesture starts.
        commentList(comments).setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.comment_list);
        long now = SystemClock.uptimeMillis();
        // Ten pixels above the bottom keeps the down event inside the view.
        int bottom = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, bottom, 0));
        // A short move and then a drag to the top give the upward pull that asks for the next
        // page.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, bottom - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 0, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 0, 0));
    }

    private static void type(SendCommentActivity send, String text) {
        EditText edit = (EditText) send.findViewById(R.id.sendcomment_pop_edit);
        edit.requestFocus();
        // Robolectric's activity reports as focused only the view it is told of
        shadowOf(send).setCurrentFocus(edit);
        edit.setText(text);
        // Pressing send after the text is set and focus is reported makes the click act on the
        // typed text.
        send.findViewById(R.id.sendcomment_pop_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int storedComments() {
        synchronized (server.store) {
            // Counts this article's comments under the store's monitor; the seed holds 25.
            return server.store.where("comments", "newsid", ARTICLE).size();
        }
    }

    @Test
    public void aPostedCommentIsStoredAndTheListShowsIt() throws Exception {
        logIn();
        CommentActivity comments = openComments(ARTICLE);
        // The first page holds PAGE_SIZE comments; the pull-up test below shows that this is 20.
        TestSupport.waitFor(() -> commentList(comments).getAdapter().getCount() == ApiConstants.PAGE_SIZE);
        SendCommentActivity send = openSendComment(comments);
        type(send, "黑翼之巢打法收下了");
        // The send screen finishing is taken as the post having gone through.
        TestSupport.waitFor(send::isFinishing);

        // The newest stored comment is the last of the article's rows, at index count minus one.
        JSONObject stored = server.store.where("comments", "newsid", ARTICLE).get(storedComments() - 1);
        assertEquals("黑翼之巢打法收下了", stored.getString("abstitle"));
        assertEquals(UserManager.getInstance().getCurrentGuid(), stored.getString("guid"));
        // back on the list the comment shows at the top, waiting for review
        shadowOf(comments).receiveResult(sendIntent,
                shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // Runs the list's handling of the returned result before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("黑翼之巢打法收下了", comment(comments, 0).getAbstitle());
        List<String> shown = TestSupport.texts(commentList(comments));
        assertTrue(shown.contains("黑翼之巢打法收下了"));
        assertTrue(shown.stream().anyMatch(text -> text.endsWith("(审核中)")));
        // a pull-up still brings the older comments, after the page it shows
        pullUp(comments, 20);
        // 20 first-page rows plus the new comment make 21; the 5 older comments bring this to 26,
        // so index 25 holds floor 1.
        TestSupport.waitFor(() -> commentList(comments).getAdapter().getCount() == 26);
        assertTrue(comment(comments, 25).getAbstitle().endsWith("（1楼）"));

        // the list as the server gives it now holds it too
        CommentActivity again = openComments(ARTICLE);
        TestSupport.waitFor(() -> commentList(again).getAdapter().getCount() > 0);
        assertEquals("黑翼之巢打法收下了", comment(again, 0).getAbstitle());
    }

    @Test
    public void pullingUpBringsTheOlderComments() throws Exception {
        CommentActivity comments = openComments(ARTICLE);
        ListView list = commentList(comments);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == ApiConstants.PAGE_SIZE);
        // Newest first: row 0 is floor 25 and row 19 is floor 6, so the first page covers floors
        // 25 to 6.
        assertTrue(comment(comments, 0).getAbstitle().endsWith("（25楼）"));
        assertTrue(comment(comments, 19).getAbstitle().endsWith("（6楼）"));

        pullUp(comments, 19);
        // The remaining floors 5 to 1 are appended, taking the count from 20 to 25.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 25);
        assertTrue(comment(comments, 20).getAbstitle().endsWith("（5楼）"));
        assertTrue(comment(comments, 24).getAbstitle().endsWith("（1楼）"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        // No login here, so the refusal shown must come from the blank check alone.
        SendCommentActivity send = openSendComment(openComments(ARTICLE));
        type(send, "   ");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // Still only the 25 seeded comments.
        assertEquals(25, storedComments());
    }

    @Test
    public void aCommentOverTwoHundredCharactersIsRefused() throws Exception {
        // Logged in, so the refusal can come only from the length check.
        logIn();
        SendCommentActivity send = openSendComment(openComments(ARTICLE));
        StringBuilder text = new StringBuilder();
        // 201 characters, one more than the 200 that the refusal message names.
        for (int i = 0; i < 201; i++) {
            text.append('长');
        }
        type(send, text.toString());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("评论不能超过200个字哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertEquals(25, storedComments());
    }
}
