/*
 * Robolectric tests drive the account screens and check both the UI (views, toasts, dialogs and
 * started intents) and the rows that ApiServer keeps in server.store. setUp starts a fresh server
 * through TestSupport for each test. tearDown logs out any logged-in user and stops the server, so
 * login state does not carry between tests. Asynchronous work is awaited with TestSupport.waitFor
 * or by idling the main looper, and the helpers start activities, type text, click views and
 * collect list row texts.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AboutActivity;
import com.sina.sinaraider.activity.FeedBackActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.MyAnswerActivity;
import com.sina.sinaraider.activity.MyNoticeActivity;
import com.sina.sinaraider.activity.MyQuestionsActivity;
import com.sina.sinaraider.activity.PushSettingActivity;
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.NewsDetailHtml;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.request.process.CollectRequests;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Favourites, the "Me" tab, nickname and avatar, log in, log out, settings,
 * push settings, feedback, about, my questions / answers: through the screens as
 * the app starts them, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The phone number used for every phone login and for looking up issued codes.
     */
    private static final String PHONE = "13800138000";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Logs out only when needed, so a test that ends logged out makes no extra request.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        TestSupport.stopServer(server);
    }

    // ---------------------------------------------------------------- helpers

    private static <T extends Activity> T start(Class<T> clazz) {
        // setup drives the activity through creation to a resumed, visible state, then the idle
        // call runs work it posted to the main looper.
        T activity = Robolectric.buildActivity(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Only sets the text and runs nothing posted; the following click does the idling.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Idling after the click runs handlers the click posted before the test checks the result.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        // Returns null when no toast has been shown yet.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private JSONObject user() {
        // The server's user row whose guid matches the logged-in user.
        return server.store.first("users", "guid", UserManager.getInstance().getCurrentGuid());
    }

    private void loginByPhone() throws Exception {
        TestSupport.loginByPhone(server, PHONE);
    }

    /** The texts of the list's rows. */
    private static List<String> rows(ListView list) {
        // Each position's view is built fresh with no convertView and all its texts are appended
        // in order. Two rows of a title plus a count, for example, give four strings.
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(TestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static ListView list(Activity activity) {
        // Unwraps the pull-to-refresh container to the inner ListView that holds the adapter.
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    /** The app from its launcher to the "Me" tab (the first-run guide already seen). */
    private FragmentActivity openMeTab() throws Exception {
        // Goes through the launcher path and then taps the account title to reach the tab.
        MainActivity activity = TestSupport.launchHome();
        click(activity, R.id.main_fragment_title_account);
        return activity;
    }

    // ---------------------------------------------------------------- log in, log out

    @Test
    public void phoneLoginWithIssuedCodeKeepsTheUserAcrossARestart() throws Exception {
        loginByPhone();
        String guid = UserManager.getInstance().getCurrentGuid();
        assertEquals(PHONE, server.store.first("users", "guid", guid).getString("account"));
        assertEquals(PlatformType.MobileCom, UserManager.getInstance().getCurrentPlatformType());
        assertEquals("登录成功", latestToast());

        // a new start of the app's state reads the user back from its database
        Constructor<UserManager> constructor = UserManager.class.getDeclaredConstructor();
        // Builds a second UserManager beside the singleton, so only what onLoad reads from storage
        // can give it the user.
        constructor.setAccessible(true);
        final UserManager restarted = constructor.newInstance();
        // onLoad is retried until the guid comes back, allowing for a storage write that finishes
        // after the login.
        TestSupport.waitFor(() -> {
            restarted.onLoad();
            return guid.equals(restarted.getCurrentGuid());
        });
        assertEquals(UserManager.getInstance().getCurrentGtoken(), restarted.getCurrentGtoken());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        LoginActivity activity = TestSupport.requestCode(server, PHONE);
        String code = server.store.first("codes", "phone", PHONE).getString("code");
        // Always types a code different from the issued one: an issued "000000" gives "111111",
        // and any other code gives "000000".
        type(activity, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.login_button);
        TestSupport.waitFor(() -> "验证码错误".equals(latestToast()));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(activity.isFinishing());
        // A refused code must not create a user row on the server.
        assertNull(server.store.first("users", "account", PHONE));
    }

    @Test
    public void emptyPhoneSendsNothing() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.login_get_code);
        assertEquals("请输入手机号", latestToast());
        // The pause and idle give any stray code request time to reach the server before the empty
        // codes table is asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store.table("codes").isEmpty());
        // The button stays enabled because no send was started.
        assertTrue(activity.findViewById(R.id.login_get_code).isEnabled());
    }

    @Test
    public void platformLoginGoesThroughTheSignInStandIn() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        click(activity, R.id.login_weibo);
        TestSupport.waitFor(() -> UserManager.getInstance().isLogin() && activity.isFinishing());
        assertEquals(PlatformType.SinaWeibo, UserManager.getInstance().getCurrentPlatformType());
        JSONObject user = user();
        assertEquals("2", user.getString("type"));
    }

    @Test
    public void logoutFromSettingsClearsTheUser() throws Exception {
        loginByPhone();
        SettingActivity activity = start(SettingActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_logout).getVisibility());
        click(activity, R.id.rl_logout);
        // The confirm dialog opened by the logout row; its positive button confirms the logout.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> !UserManager.getInstance().isLogin());
        // Idles after the logout so the settings page's visibility update has run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_logout).getVisibility());
        assertEquals("已退出登录", latestToast());
    }

    @Test
    public void settingsHideLogoutWhenLoggedOut() {
        SettingActivity activity = start(SettingActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_logout).getVisibility());
    }

    @Test
    public void expiredTokenAsTheServerAnswersItLogsOut() throws Exception {
        loginByPhone();
        // A deadline one second in the past, in milliseconds, makes the server treat the stored
        // token as expired.
        user().put("deadline", String.valueOf(System.currentTimeMillis() - 1000));
        UserManager.getInstance().requestToCheckUserTokenExpired();
        TestSupport.waitFor(() -> !UserManager.getInstance().isLogin());
        assertEquals("登录已过期，请重新登录", latestToast());
    }

    // ---------------------------------------------------------------- "Me" tab, profile

    @Test
    public void meTabAsksToLogInForMyPages() throws Exception {
        FragmentActivity activity = openMeTab();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_unlogin_ly).getVisibility());
        click(activity, R.id.ly_myquestions);
        // Logged out, the tap must start LoginActivity instead of the questions page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changedNicknameIsStoredByTheServerAndShownOnTheTab() throws Exception {
        loginByPhone();
        FragmentActivity main = openMeTab();
        // The tab is opened first so that the nickname view is already on screen to observe the
        // update.
        UserEditNickNameActivity edit = start(UserEditNickNameActivity.class);
        type(edit, R.id.edit_nickname, "攻略达人");
        click(edit, R.id.edit_nickname_save);
        TestSupport.waitFor(() -> "攻略达人".equals(text(main, R.id.user_nickname)));
        assertEquals("攻略达人", user().getString("name"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void avatarPickedOnTheTabIsCroppedAndReachesTheServer() throws Exception {
        loginByPhone();
        FragmentActivity main = openMeTab();
        click(main, R.id.user_header_view);
        // the sheet's first item, 从相册选择
        main.findViewById(200).performClick();
        // The request codes are checked exactly as the tab uses them.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10018, pick.requestCode);

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400×300 PNG in the cache directory serves as the picked picture.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling lets the tab handle the pick and start the crop request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10020, crop.requestCode);
        // a crop app that answers without the picture leaves the avatar as it was
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // After settling, no avatar row may exist, because the crop result carried no picture.
        TestSupport.settle();
        assertNull(server.store.first("avatars", "guid", user().getString("guid")));

        // The cropped picture is returned as a 250×250 bitmap in the "data" extra.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        TestSupport.waitFor(() -> server.store.first("avatars", "guid", user().getString("guid")) != null);
        assertTrue(server.store.first("avatars", "guid", user().getString("guid")).getIntValue("size") > 0);
        // The head URL in UserManager must end up equal to the server's headUrl for this user.
        TestSupport.waitFor(() -> user().getString("headUrl").equals(UserManager.getInstance().getCurrentHeadUrl()));
        assertEquals("保存成功", latestToast());
    }

    /** The unread-notice dot of the "Me" tab. */
    private static BadgeView badge(View view) {
        // A depth-first search that returns the first BadgeView found in the view tree, or null
        // when there is none.
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        // The loop condition ends at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView badge = badge(((ViewGroup) view).getChildAt(i));
            if (badge != null) {
                return badge;
            }
        }
        return null;
    }

    @Test
    public void readingTheNoticesTakesTheDotAway() throws Exception {
        // a returning user with two unread notices
        loginByPhone();
        JSONObject user = user();
        // The user is logged out while the two notices are added and newMsgCount is set to 2, so
        // the second login starts with them.
        UserManager.getInstance().logout();
        for (String id : new String[] {"n1", "n2"}) {
            JSONObject notice = new JSONObject();
            notice.put("absId", id);
            notice.put("guid", user.getString("guid"));
            notice.put("content", "新回答" + id);
            server.store.table("notices").add(notice);
        }
        user.put("newMsgCount", 2);
        loginByPhone();
        FragmentActivity main = openMeTab();
        // the start's account sync, a second after the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitFor(() -> badge(main.getWindow().getDecorView()).getVisibility() == View.VISIBLE);

        click(main, R.id.ly_my_notification);
        // The tap only records the intent, so the notices page is built from it by hand.
        MyNoticeActivity notices = Robolectric.buildActivity(MyNoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> rows(list(notices)).contains("新回答n1") && rows(list(notices)).contains("新回答n2"));
        // After the list shows both notices, the dot on the still-open tab must disappear.
        TestSupport.waitFor(() -> badge(main.getWindow().getDecorView()).getVisibility() == View.GONE);
    }

    // ---------------------------------------------------------------- favourites

    private void collectArticle(String id, String title) throws Exception {
        JSONObject article = new JSONObject();
        article.put("absId", id);
        article.put("abstitle", title);
        article.put("gameId", "g1");
        server.store.table("articles").add(article);
        // A one-element array, because the lambda can only capture effectively final locals.
        final boolean[] done = {false};
        CollectRequests.addCollect(id, task -> done[0] = true);
        TestSupport.waitFor(() -> done[0]);
    }

    @Test
    public void collectedArticleIsListedAndDeleteSelectedRemovesIt() throws Exception {
        loginByPhone();
        collectArticle("a900", "新手入门攻略");
        RaiderCollectionActivity activity = start(RaiderCollectionActivity.class);
        TestSupport.waitFor(() -> rows(list(activity)).contains("新手入门攻略"));
        click(activity, R.id.manager_tv);
        ListView list = list(activity);
        // The first row is built fresh and its check box clicked, which reaches the adapter's
        // selection listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.check_box).performClick();
        click(activity, R.id.delete_item);
        TestSupport.waitFor(() -> "删除成功".equals(latestToast()));
        // No collect row may remain for this user after the deletion.
        assertTrue(server.store.where("collects", "guid", user().getString("guid")).isEmpty());
    }

    @Test
    public void deleteWithNothingSelectedAsksToSelect() throws Exception {
        loginByPhone();
        collectArticle("a901", "进阶攻略");
        RaiderCollectionActivity activity = start(RaiderCollectionActivity.class);
        TestSupport.waitFor(() -> list(activity).getAdapter().getCount() == 1);
        click(activity, R.id.manager_tv);
        click(activity, R.id.delete_item);
        assertEquals("请选择要取消收藏的攻略", latestToast());
        // The single collect row is still on the server.
        assertEquals(1, server.store.where("collects", "guid", user().getString("guid")).size());
    }

    @Test
    public void aDeleteFromAFullPageLeavesNothingSelected() throws Exception {
        loginByPhone();
        String guid = user().getString("guid");
        // The loop runs PAGE_SIZE + 1 times, so the first page is full and one more row waits for
        // the next page.
        for (int i = 0; i <= ApiConstants.PAGE_SIZE; i++) {
            server.store.table("collects").add(JSONObject.parseObject(
                    "{\"guid\":\"" + guid + "\",\"absId\":\"a95" + i + "\",\"abstitle\":\"收藏" + i + "\"}"));
        }
        RaiderCollectionActivity activity = start(RaiderCollectionActivity.class);
        TestSupport.waitFor(() -> list(activity).getAdapter().getCount() == ApiConstants.PAGE_SIZE);
        click(activity, R.id.manager_tv);
        ListView list = list(activity);
        list.getAdapter().getView(0, null, list).findViewById(R.id.check_box).performClick();
        click(activity, R.id.delete_item);
        TestSupport.waitFor(() -> "删除成功".equals(latestToast()));
        TestSupport.settle();
        // A second delete with nothing newly ticked must ask for a selection, proving the deleted
        // row's selection was not carried over.
        click(activity, R.id.delete_item);
        assertEquals("请选择要取消收藏的攻略", latestToast());
        // Exactly one row was removed: PAGE_SIZE + 1 − 1 = PAGE_SIZE.
        assertEquals(ApiConstants.PAGE_SIZE, server.store.where("collects", "guid", guid).size());
    }

    // ---------------------------------------------------------------- my questions / answers

    @Test
    public void myQuestionsAndAnswersListWhatTheUserPosted() throws Exception {
        loginByPhone();
        // The shared author guid ties both the question and the answer to the logged-in user.
        JSONObject author = new JSONObject();
        author.put("guid", user().getString("guid"));
        JSONObject question = new JSONObject();
        question.put("absId", "q900");
        question.put("abstitle", "怎么过第三关？");
        question.put("author", author);
        server.store.table("questions").add(question);
        JSONObject answer = new JSONObject();
        answer.put("absId", "an900");
        answer.put("questionId", "q900");
        answer.put("content", "先升级再打");
        answer.put("author", author);
        server.store.table("answers").add(answer);

        MyQuestionsActivity questions = start(MyQuestionsActivity.class);
        TestSupport.waitFor(() -> rows(list(questions)).contains("怎么过第三关？"));
        // The question row shows the count of the single stored answer.
        assertTrue(rows(list(questions)).contains("1个回答"));
        MyAnswerActivity answers = start(MyAnswerActivity.class);
        TestSupport.waitFor(() -> rows(list(answers)).contains("先升级再打"));
        // Each answer row also shows the title of the question it answers.
        assertTrue(rows(list(answers)).contains("怎么过第三关？"));
    }

    // ---------------------------------------------------------------- feedback

    @Test
    public void writtenFeedbackShowsAfterReopening() throws Exception {
        FeedBackActivity activity = start(FeedBackActivity.class);
        type(activity, R.id.feedback_content, "希望多出些攻略视频");
        click(activity, R.id.feedback_send);
        // The toast appears right after sending, before the list updates.
        assertEquals("感谢您的反馈", latestToast());
        TestSupport.waitFor(() -> ((ListView) activity.findViewById(R.id.feedback_list)).getAdapter().getCount() == 1);
        activity.finish();
        // A new instance of the page must read the stored feedback back.
        FeedBackActivity reopened = start(FeedBackActivity.class);
        ListView list = (ListView) reopened.findViewById(R.id.feedback_list);
        TestSupport.waitFor(() -> rows(list).contains("希望多出些攻略视频"));
    }

    @Test
    public void emptyFeedbackIsNotSaved() {
        FeedBackActivity activity = start(FeedBackActivity.class);
        click(activity, R.id.feedback_send);
        assertEquals("请输入反馈内容", latestToast());
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void clearCacheAsksThenEmptiesCachesAndTheSizeDrops() throws Exception {
        SettingActivity activity = start(SettingActivity.class);
        // The image loader's own cache directory, which the clear-cache action must empty.
        File images = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(activity);
        images.mkdirs();
        File image = new File(images, "cached.img");
        FileOutputStream out = new FileOutputStream(image);
        // 3 × 1024 × 1024 bytes, which the settings page shows as "3.0MB".
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        activity.finish();
        // Restarted so that the size computed at start includes the new file.
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("3.0MB", text(settings, R.id.tv_size));

        click(settings, R.id.rl_clear_cache_set);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation is a custom dialog, so it is read through ShadowDialog by view id.
        assertEquals("确认清除吗？", ((TextView) confirm.findViewById(R.id.custom_dialog_message)).getText().toString());
        confirm.findViewById(R.id.custom_dialog_positive).performClick();
        TestSupport.waitFor(() -> "0.0MB".equals(text(settings, R.id.tv_size)));
        assertFalse(image.exists());
    }

    @Test
    public void theStartOffersANewerVersionAndSettingsCheckAnswersLatestForTheSame() throws Exception {
        JSONObject version = server.store.object("version");
        // Version 2 is newer than the app's own version, which the second half of this test treats
        // as 1.
        version.put("versionCode", 2);
        version.put("versionName", "2.0");
        version.put("downloadUrl", ApiConstants.BASE_URL + "download/app.apk");
        TestSupport.launchHome();
        TestSupport.waitFor(() -> {
            // Each wait step advances the main looper by 500 ms so the start's delayed version
            // check can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
        // "Later" only dismisses the dialog, which frees updateDialog for the next check.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // the server back at the app's own version
        version.put("versionCode", 1);
        version.put("versionName", "1.0");
        SettingActivity settings = start(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_check_new).getVisibility());
        click(settings, R.id.rl_check_new);
        // Only the settings page shows this toast for an up-to-date result.
        TestSupport.waitFor(() -> "当前已是最新版本".equals(latestToast()));
    }

    @Test
    public void chosenTextSizeIsWhatTheArticlePageUses() throws Exception {
        TextSettingActivity activity = start(TextSettingActivity.class);
        click(activity, R.id.text_size_large);
        // Large is stored as 2 under textSizeSetting; -1 would mean nothing was stored.
        assertEquals(2, PreferenceUtil.getInt(activity, AppConstants.SETTING_FILE, "textSizeSetting", -1));
        RaiderDetailInfoModel article = new RaiderDetailInfoModel();
        article.setAbstitle("标题");
        String page = NewsDetailHtml.buildPage(activity, AppHelper.readRawResource(activity, R.raw.sinanewsarticles), article);
        // The article page built from the stored setting must use the large size, 20px.
        assertTrue(page.contains("20px"));
    }

    @Test
    public void eachPushSwitchIsStoredAndReachesPushManager() {
        PushSettingActivity activity = start(PushSettingActivity.class);
        // The switch string before any tap; position i follows switches[i].
        assertEquals("11001", PushManager.getInstance().getPushSwitches());
        int[] switches = {R.id.switch_system, R.id.switch_newanswer, R.id.switch_commentanswer,
                R.id.switch_praiseanswer, R.id.switch_notdisturb};
        String[] keys = {"pushSystem", "pushNewAnswer", "pushComment", "pushPraise", "pushNoDisturb"};
        char[] expected = "11001".toCharArray();
        for (int i = 0; i < switches.length; i++) {
            click(activity, switches[i]);
            // Each tap flips one position: the first tap, for example, turns "11001" into "01001".
            expected[i] = expected[i] == '1' ? '0' : '1';
            assertEquals(new String(expected), PushManager.getInstance().getPushSwitches());
            // The default passed is the opposite of the expected value, so a missing key fails the
            // check.
            assertEquals(expected[i] == '1', PreferenceUtil.getBoolean(activity, "pushSetting", keys[i], expected[i] != '1'));
        }
        // reopened, the switches start from what was stored
        activity.finish();
        start(PushSettingActivity.class).findViewById(R.id.switch_system).performClick();
        // The reopened page flips only position 0 back to '1', proving its switches started from
        // the stored values.
        assertEquals("1" + new String(expected).substring(1), PushManager.getInstance().getPushSwitches());
    }

    @Test
    public void aboutShowsTheManifestVersionName() throws Exception {
        AboutActivity activity = start(AboutActivity.class);
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The About text must contain the manifest's version name, which is "1.0".
        assertEquals("1.0", versionName);
        assertEquals("当前版本" + versionName, text(activity, R.id.tv_ver));
    }
}
