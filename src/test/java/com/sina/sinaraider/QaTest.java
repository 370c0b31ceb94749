/*
 * Exercises the Q&A screens (the home tab, question and answer details, the answer editor, asking
 * and a game's question list), each started from an intent with the extras the app puts in. An
 * ApiServer is started fresh for each test. Login goes through UserManager with a seeded account
 * and is awaited by polling isLogin. Server writes are checked by reading the store under its
 * lock, and screen content by searching the texts a view tree shows. Assertions rely on the seeded
 * questions q1 to q3, the answers a1 to a3 and the users behind mi_asker and mi_author.
 * Asynchronous loads are polled with TestSupport.waitFor.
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
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.EditorActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinagame.share.platforms.PlatformType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import jp.wasabeef.richeditor.RichEditor;

/**
 * The Q&A home, question detail, answer detail, writing an answer, asking, a
 * game's questions: the screens started as the app starts them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through the game-centre sign-in as the seeded user of that account. */
    private void login(String account) throws Exception {
        // Both callbacks do nothing; success is observed by polling isLogin instead. Account
        // mi_asker logs in as guid u_asker, as the follow test checks.
        UserManager.getInstance().login(account, "token", null, new LoginListener() {
            @Override
            public void onLoginFailed(String a, PlatformType t, String code, String message) {
            }

            @Override
            public void onLoginSuccess(String a, PlatformType t, UserItem item, String code, String message) {
            }
        });
        TestSupport.waitFor(() -> UserManager.getInstance().isLogin());
    }

    private static boolean shows(View root, String text) {
        // A substring match over every shown text, so "关注 1" is found inside a longer label as
        // well.
        for (String t : TestSupport.shown(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static View root(Activity activity) {
        // The decor view is the activity's whole window, title bar included, but not its dialogs.
        return activity.getWindow().getDecorView();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Unlike HomeTest's start, this does not idle the looper; the tests poll with waitFor
        // instead.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * "from" carries the page the question is opened from, alongside the question and game ids.
     */
    private QuestionDetailActivity openQuestion(String id, String gameId) {
        Intent intent = intent(QuestionDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("game_id", gameId);
        intent.putExtra("from", "qa_tab_page");
        return start(QuestionDetailActivity.class, intent);
    }

    private AnswerDetailActivity openAnswer(String id) {
        Intent intent = intent(AnswerDetailActivity.class);
        intent.putExtra("answer_id", id);
        intent.putExtra("from", "question_detail");
        return start(AnswerDetailActivity.class, intent);
    }

    private AnswerActivity openAnswerEditor(String gameId, String questionId, String answerId, String content) {
        Intent intent = intent(AnswerActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("question_id", questionId);
        intent.putExtra("answer_id", answerId);
        intent.putExtra("qa_content", content);
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        // with the window focused the page focuses its editor after a moment
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Robolectric's activity reports as focused only the view it is told of; finishAnswer
        // reads it (getCurrentFocus) to hide the keyboard
        shadowOf(controller.get()).setCurrentFocus(controller.get().findViewById(R.id.tv_send));
        return controller.get();
    }

    private static String webText(Activity activity) {
        WebView web = (WebView) activity.findViewById(R.id.content_webview);
        // Empty until the page is loaded, so contains checks keep failing until the content
        // arrives.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private JSONObject record(String table, String field, String value) {
        // Reads under the store's monitor, the same lock addAnswers takes while writing.
        synchronized (server.store) {
            return server.store.first(table, field, value);
        }
    }

    /** The entry of the share panel that is showing. */
    private static View panelEntry(ShareMethod method) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The panel's entries are tagged with their ShareMethod and found by tag in the latest
        // dialog.
        return dialog.getWindow().getDecorView().findViewWithTag(method);
    }

    private static void clickDialogButton(int id) {
        // Acts on the most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Types into the answer editor the way its page reports a change. */
    private static void type(AnswerActivity activity, String html) {
        RichEditor editor = (RichEditor) activity.findViewById(R.id.editor);
        editor.setHtml(html);
    }

    // ---------------------------------------------------------------- the Q&A home, a game's questions

    @Test
    public void qaHomeListsSeededQuestionsWithTheirNewestAnswers() throws Exception {
        // the guide of this version already seen: the start screen goes to the home tabs
        MainActivity main = TestSupport.launchHome();
        // Switches to the Q&A tab, whose list loads asynchronously.
        main.findViewById(R.id.main_fragment_title_qa).performClick();
        TestSupport.waitFor(() -> shows(root(main), "刀塔传奇远征用什么阵容"));
        assertTrue(shows(root(main), "前排放猛犸和小鹿"));
        assertTrue(shows(root(main), "我叫MT的公会战什么时候开"));
        // q1's newest answer is a2, not the hot a1
        assertTrue(shows(root(main), "多做日常任务"));
        // The hot answer a1 is not the one shown.
        assertFalse(shows(root(main), "每天把体力买满"));
    }

    // ---------------------------------------------------------------- question detail

    /** Answers 第1个回答 ... 第count个回答 to the question, posted in that order. */
    private void addAnswers(String questionId, String gameId, int count) {
        // The whole batch is added under the store's lock.
        synchronized (server.store) {
            for (int i = 1; i <= count; i++) {
                JSONObject answer = new JSONObject();
                // Ids run p1 up to pcount. For example, count 3 adds p1, p2, p3 with contents
                // 第1个回答 to 第3个回答.
                answer.put("absId", "p" + i);
                answer.put("questionId", questionId);
                answer.put("gameId", gameId);
                answer.put("content", "第" + i + "个回答");
                answer.put("author", JSONObject.parseObject("{\"guid\":\"u_author\",\"nickName\":\"攻略达人\"}"));
                answer.put("updateTime", "2015-06-04 10:00:00");
                server.store.table("answers").add(answer);
            }
        }
    }

    /** A pull up from the end of the question's answer list. */
    private static void pullUp(Activity activity) {
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) activity.findViewById(R.id.question_item_list);
        // The end mode makes setRefreshing load the next page instead of reloading the first.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
    }

    /** The texts of the answer rows the question's list shows, in order. */
    private static List<String> answerRows(Activity activity) {
        ListView list = (ListView) ((PullToRefreshBase<?>) activity.findViewById(R.id.question_item_list)).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows without an answer text view are not answers and are skipped.
            TextView answer = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_answer_tv);
            if (answer != null) {
                rows.add(answer.getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void questionOpensWithItsAnswersAndPages() throws Exception {
        // q2 then holds 25 answers, counted in the header as "回答 25".
        addAnswers("q2", "g2", 25);
        QuestionDetailActivity activity = openQuestion("q2", "g2");
        TestSupport.waitFor(() -> shows(root(activity), "第25个回答"));
        assertTrue(shows(root(activity), "回答 25"));
        // A page is 20 answers, newest first: 第25 down to 第6, leaving 第5 for the next page.
        assertTrue(shows(root(activity), "第6个回答"));
        assertFalse(shows(root(activity), "第5个回答"));

        pullUp(activity);
        // The pull loads the remaining five, 第5 to 第1.
        TestSupport.waitFor(() -> shows(root(activity), "第5个回答"));
        assertTrue(shows(root(activity), "第1个回答"));
    }

    @Test
    public void aHotAnswerTakesARowOfTheFirstPageAndTheRestComeOnceOnThePullUp() throws Exception {
        // q1 holds the hot a1 and a2: with 20 more, 22 answers
        addAnswers("q1", "g1", 20);
        QuestionDetailActivity activity = openQuestion("q1", "g1");
        TestSupport.waitFor(() -> answerRows(activity).size() >= 20);
        List<String> firstPage = answerRows(activity);
        // The hot a1 fills the first row, so only 19 posted answers fit: 第20 down to 第2.
        assertEquals(20, firstPage.size());
        assertEquals("每天把体力买满，先刷精英关卡。 活动副本的经验最多。", firstPage.get(0));
        assertEquals("第2个回答", firstPage.get(19));

        pullUp(activity);
        TestSupport.waitFor(() -> answerRows(activity).size() > 20);
        List<String> all = answerRows(activity);
        assertEquals(firstPage, all.subList(0, 20));
        // The pull appends only what the first page left: 第1 and the older a2, with nothing
        // repeated.
        assertEquals(java.util.Arrays.asList("第1个回答", "多做日常任务，经验药水别省着。"), all.subList(20, all.size()));

        // 22 rows are not a whole number of pages: a further pull asks for nothing
        pullUp(activity);
        TestSupport.waitFor(() -> !((PullToRefreshBase<?>) activity.findViewById(R.id.question_item_list)).isRefreshing());
        // The further pull ends without adding rows.
        assertEquals(all, answerRows(activity));
    }

    @Test
    public void followNeedsLoginAndIsStoredOnceLoggedIn() throws Exception {
        QuestionDetailActivity activity = openQuestion("q1", "g1");
        // q1 starts with no followers.
        TestSupport.waitFor(() -> shows(root(activity), "关注 0"));
        activity.findViewById(R.id.attenBtn).performClick();
        // Logged out, following starts the login screen instead, and the server stores nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(record("question_follows", "questionId", "q1"));

        login("mi_asker");
        // The same activity now follows, since the login state is read at the click.
        activity.findViewById(R.id.attenBtn).performClick();
        TestSupport.waitFor(() -> record("question_follows", "questionId", "q1") != null);
        assertEquals("u_asker", record("question_follows", "questionId", "q1").getString("guid"));
        TestSupport.waitFor(() -> shows(root(activity), "已关注"));
        assertTrue(shows(root(activity), "关注 1"));
    }

    // ---------------------------------------------------------------- answer detail

    @Test
    // a screen as wide as the window's later layouts, so the row is as wide as at the first one
    @Config(qualifiers = "w480dp-h800dp")
    public void answerOpensWithItsText() throws Exception {
        AnswerDetailActivity activity = openAnswer("a1");
        TestSupport.waitFor(() -> webText(activity).contains("每天把体力买满"));
        assertTrue(shows(root(activity), "攻略达人"));
        assertTrue(shows(root(activity), "刀塔传奇怎么快速升级？"));
        assertTrue(shows(root(activity), "12"));
        // the author has a level and a medal: the nickname may use the row less both
        TextView nickname = (TextView) activity.findViewById(R.id.tv_nickname);
        // The nickname's maximum width is the user-info row's width less the level and medal
        // widths.
        assertEquals(activity.findViewById(R.id.ly_userinfo).getWidth() - activity.findViewById(R.id.tv_level).getWidth()
                - activity.findViewById(R.id.tv_medalLevel).getWidth(), nickname.getMaxWidth());
    }

    @Test
    public void agreeAndCollectLoggedInAreStoredByTheServer() throws Exception {
        login("mi_asker");
        AnswerDetailActivity activity = openAnswer("a3");
        TestSupport.waitFor(() -> webText(activity).contains("前排放猛犸"));

        // Agreeing goes through a dialog whose usercredit_agree button sends it.
        activity.findViewById(R.id.ly_right).performClick();
        clickDialogButton(R.id.usercredit_agree);
        TestSupport.waitFor(() -> record("answer_agrees", "answerId", "a3") != null);
        assertEquals("u_asker", record("answer_agrees", "answerId", "a3").getString("guid"));
        TestSupport.waitFor(() -> shows(root(activity), "4"));

        activity.findViewById(R.id.iv_collect_icon).performClick();
        TestSupport.waitFor(() -> record("answer_collects", "answerId", "a3") != null);
        assertEquals("u_asker", record("answer_collects", "answerId", "a3").getString("guid"));
        // The collect is stored first; the toast is awaited separately.
        TestSupport.waitFor(() -> "收藏成功".equals(lastToast()));
    }

    @Test
    public void onlyTheAuthorMayEditOrDeleteAndTheAuthorCanDelete() throws Exception {
        login("mi_asker");
        AnswerDetailActivity other = openAnswer("a1");
        TestSupport.waitFor(() -> webText(other).contains("每天把体力买满"));
        // The share panel offers edit and delete, disabled for anyone but the answer's author.
        other.findViewById(R.id.iv_more).performClick();
        assertFalse(panelEntry(ShareMethod.EDIT).isEnabled());
        assertFalse(panelEntry(ShareMethod.DELETE).isEnabled());
        // Logged out before signing in as the author.
        UserManager.getInstance().logout();

        login("mi_author");
        AnswerDetailActivity own = openAnswer("a1");
        TestSupport.waitFor(() -> webText(own).contains("每天把体力买满"));
        own.findViewById(R.id.iv_more).performClick();
        assertTrue(panelEntry(ShareMethod.EDIT).isEnabled());
        // Delete asks for confirmation before the server removes the answer.
        panelEntry(ShareMethod.DELETE).performClick();
        clickDialogButton(R.id.custom_dialog_positive);
        TestSupport.waitFor(() -> record("answers", "absId", "a1") == null);
        // After deleting, the detail screen closes and toasts "回答已删除".
        TestSupport.waitFor(own::isFinishing);
        assertEquals("回答已删除", lastToast());
    }

    // ---------------------------------------------------------------- asking

    @Test
    public void askingStoresTheQuestionAndTheGameListShowsIt() throws Exception {
        login("mi_asker");
        Intent intent = intent(AskActivity.class);
        // The game's id and title come in as extras; the question is filed under that id.
        intent.putExtra("game_id", "g2");
        intent.putExtra("game_title", "我叫MT");
        AskActivity ask = start(AskActivity.class, intent);
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("我叫MT哪个职业最适合新手？");
        ask.findViewById(R.id.tv_send).performClick();
        // Found by its title, which is the text typed into the ask box.
        TestSupport.waitFor(() -> record("questions", "abstitle", "我叫MT哪个职业最适合新手？") != null);
        JSONObject stored = record("questions", "abstitle", "我叫MT哪个职业最适合新手？");
        assertEquals("g2", stored.getString("gameId"));
        TestSupport.waitFor(ask::isFinishing);
        Intent next = shadowOf(ask).getNextStartedActivity();
        // Closing the ask screen opens the new question, passing the absId the server gave it as
        // "id".
        assertEquals(stored.getString("absId"), next.getStringExtra("id"));

        Intent list = intent(QaListForGameActivity.class);
        list.putExtra("classfy_gameid", "g2");
        list.putExtra("classfy_title", "我叫MT");
        QaListForGameActivity listActivity = start(QaListForGameActivity.class, list);
        TestSupport.waitFor(() -> shows(root(listActivity), "我叫MT哪个职业最适合新手"));
        assertTrue(shows(root(listActivity), "我叫MT的公会战什么时候开"));
        // The list holds only g2's questions, so none about 刀塔传奇 appears.
        assertFalse(shows(root(listActivity), "刀塔传奇"));
    }

    // ---------------------------------------------------------------- writing an answer

    @Test
    public void answeringStoresTheAnswerAndTheQuestionShowsIt() throws Exception {
        login("mi_author");
        // Null answer id and content open the editor for a new answer.
        AnswerActivity editor = openAnswerEditor("g2", "q2", null, null);
        type(editor, "公会战每周六晚上八点开");
        editor.findViewById(R.id.tv_send).performClick();
        TestSupport.waitFor(() -> record("answers", "questionId", "q2") != null);
        JSONObject stored = record("answers", "questionId", "q2");
        assertEquals("公会战每周六晚上八点开", stored.getString("content"));
        // The server records the logged-in user as author.
        assertEquals("u_author", stored.getJSONObject("author").getString("guid"));
        TestSupport.waitFor(editor::isFinishing);

        QuestionDetailActivity question = openQuestion("q2", "g2");
        TestSupport.waitFor(() -> shows(root(question), "公会战每周六晚上八点开"));
        assertTrue(shows(root(question), "回答 1"));
    }

    @Test
    public void editingAnAnswerChangesIt() throws Exception {
        login("mi_author");
        // Passing a3's id and text opens the editor on the existing answer.
        AnswerActivity editor = openAnswerEditor("g1", "q3", "a3", "前排放猛犸和小鹿，后排带巫妖。");
        type(editor, "前排放猛犸，后排换成火女。");
        editor.findViewById(R.id.tv_send).performClick();
        // Waits until the server has marked a3 as edited with updateType 1.
        TestSupport.waitFor(() -> record("answers", "absId", "a3").getIntValue("updateType") == 1);
        assertEquals("前排放猛犸，后排换成火女。", record("answers", "absId", "a3").getString("content"));
        TestSupport.waitFor(editor::isFinishing);
    }

    @Test
    public void anEmptyAnswerIsRefusedWithItsToast() throws Exception {
        login("mi_author");
        AnswerActivity editor = openAnswerEditor("g2", "q2", null, null);
        editor.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing typed: a toast, no record, and the editor stays open.
        assertEquals("回答内容不能为空", lastToast());
        assertNull(record("answers", "questionId", "q2"));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void oneCharacterIsRefused() throws Exception {
        login("mi_author");
        AnswerActivity editor = openAnswerEditor("g2", "q2", null, null);
        type(editor, "好");
        editor.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A single character is below the two-character minimum.
        assertEquals("回答内容太少了，至少写两个字吧", lastToast());
        assertNull(record("answers", "questionId", "q2"));
    }

    @Test
    public void aDraftLeftBehindIsOfferedOnTheNextOpen() throws Exception {
        // No login is needed for a draft to be kept.
        AnswerActivity first = openAnswerEditor("g2", "q2", null, null);
        RichEditor editor = (RichEditor) first.findViewById(R.id.editor);
        // the editor's page reports each change to its WebViewClient as a callback URL
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://" + java.net.URLEncoder.encode("还没写完的回答", "UTF-8"));
        // The draft is stored under the question id once the change arrives.
        TestSupport.waitFor(() -> com.sina.sinaraider.request.process.QADraftManager.loadDraft("q2") != null);
        first.finish();

        // Reopening the same question offers the stored draft in a dialog.
        AnswerActivity second = openAnswerEditor("g2", "q2", null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(shows(dialog.getWindow().getDecorView(), "有未完成的提问，是否继续？"));
        clickDialogButton(R.id.custom_dialog_positive);
        // Accepting loads the draft into the editor.
        assertEquals("还没写完的回答", ((RichEditor) second.findViewById(R.id.editor)).getHtml());
    }

    @Test
    public void editorScreenOpensItsImagePanelAndBackClosesThePanelBeforeTheScreen() {
        EditorActivity editor = start(EditorActivity.class, intent(EditorActivity.class).putExtra("id", "a1"));
        // Opens the image panel, which the first back must close.
        editor.findViewById(R.id.image_change).performClick();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed by the panel and the screen stays open.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(editor.isFinishing());
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // With the panel closed, back finishes the screen.
        assertTrue(editor.isFinishing());
    }
}
