/*
 * Exercises the launcher, the home game list, the follow screens and the installed-app scan under
 * Robolectric, against an ApiServer started fresh for each test. Assertions read views, toasts,
 * the process singletons and the server's store. Helpers build activities and drain the paused
 * main looper. They also flatten visible view trees and adapter rows into text lists, which the
 * tests compare with the seeded game titles. ScanManager, UserManager, GameAttentionManager and
 * StatisticsManager are singletons that outlive a test, so setUp and tearDown put the scan state
 * and the login back. Asynchronous results are polled with TestSupport.waitFor rather than
 * awaited.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QaAttendGameActivity;
import com.sina.sinaraider.activity.ScanManagerAppActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.helper.AppHelper;
import com.sina.sinaraider.helper.PreferenceUtil;
import com.sina.sinaraider.request.process.CheckStatusStore;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.StatisticsManager;
import com.sina.sinaraider.returnmodel.StatisticsModel;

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

/**
 * The start, guide, home tabs and back, with what startAppLogic stores; the home game list;
 * followed games; picking games to follow; the scan of installed apps: from the app's
 * screens as it starts them, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Number passed to TestSupport.loginByPhone by loginByPhone.
     */
    private static final String PHONE = "13900139000";
    /**
     * Titles the server's games table is expected to hold at start. Their listed order is not the
     * home list's order, which groups by initials. loginByPhone waits for SEEDED.length, 5, games.
     */
    private static final String[] SEEDED = {"刀塔传奇", "我叫MT", "保卫萝卜", "神庙逃亡", "天天酷跑"};
    /**
     * Replaced in every setUp. aFailedLoadOffersARetryThatLoadsTheList also reassigns it after a
     * restart, so tearDown stops whichever server is current.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // the scan manager is a process singleton: a new start finds it idle
        ScanManager.getInstance().destroy();
        // The state is also set explicitly because openScan waits for SCAN_MANAGER_STATE_FINISH. A
        // finish left over from an earlier test would satisfy that wait before the new scan ran.
        ScanManager.getInstance().setScanManagerState(ScanManager.SCAN_MANAGER_STATE_DEFAULT);
    }

    @After
    public void tearDown() throws Exception {
        // Login lives in the UserManager singleton, so a login made by one test would otherwise
        // carry into the next one's logged-out assumptions.
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().logout();
        }
        TestSupport.stopServer(server);
    }

    // ---------------------------------------------------------------- helpers

    private static void idle() {
        // Runs every task due now on the paused main looper without moving its clock. Tasks posted
        // with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        // setup() drives create, start, resume and visible. The idle then runs what those
        // callbacks posted, so the returned screen has settled.
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    private static <T extends Activity> T start(Class<T> clazz) {
        // An explicit intent naming the class, which the activity gets back from getIntent.
        return start(clazz, new Intent(RuntimeEnvironment.getApplication(), clazz));
    }

    /** The launcher, until the start screen has gone (guide or home tabs shown). */
    private static MainActivity launch() throws Exception {
        // Built without an intent, as the launcher starts it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            // Each poll advances the looper clock by 500 ms, so the start screen's delayed routing
            // fires after a few polls instead of being waited for in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Either screen ends the wait, because which one appears depends on the version code
            // stored by an earlier guide.
            return activity.findViewById(R.id.main_fragment_title_home) != null
                    || activity.findViewById(R.id.guide_viewpager) != null;
        });
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String latestToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        // Null when no toast has been shown in this test.
        return text == null ? null : text.toString();
    }

    /**
     * Collects, depth first and parents before children, the non-empty texts of visible views. For
     * example, a row with a title "保卫萝卜" and an empty counter yields just ["保卫萝卜"].
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A null view or a hidden subtree gives an empty list, so a lookup that finds no view adds
        // nothing instead of throwing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Adapter views are read through their adapters, not their laid-out children. This counts
        // rows that are off screen or not yet laid out, and it avoids counting the laid-out ones
        // twice.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            texts.addAll(rows((AdapterView<?>) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of an adapter view's rows (headers included). */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position. When the
            // list has header views, ListView's wrapping adapter includes them as positions as
            // well.
            rows.addAll(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    private static ListView homeList(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView, and getRefreshableView returns that
        // inner list.
        return (ListView) ((PullToRefreshBase<?>) activity.findViewById(R.id.raiders_home_list)).getRefreshableView();
    }

    private static List<String> followedGrid(Activity activity) {
        // Position 0 is the home list's header. It is inflated anew on each call, so the grid
        // reflects the current follow list rather than what was last drawn.
        View header = homeList(activity).getAdapter().getView(0, null, homeList(activity));
        return texts(header.findViewById(R.id.my_attention_game_grid));
    }

    private static ListView followedList(Activity activity) {
        return (ListView) ((PullToRefreshBase<?>) activity.findViewById(R.id.list)).getRefreshableView();
    }

    private static List<String> titles(List<RaidersHomeGameModel> games) {
        List<String> titles = new ArrayList<String>();
        for (RaidersHomeGameModel game : games) {
            titles.add(game.getAbstitle());
        }
        return titles;
    }

    /**
     * Builds a record in the shape of the server's games table. For example, game("g6", "植物大战僵尸",
     * "z", "com.example.pvz") gives absId g6, initialsEng "z", an image URL ending in img/g6.png
     * and one package pattern.
     */
    private static JSONObject game(String id, String title, String initials, String... packages) {
        JSONObject game = new JSONObject();
        game.put("absId", id);
        game.put("abstitle", title);
        game.put("absImage", ApiConstants.BASE_URL + "img/" + id + ".png");
        game.put("initialsEng", initials);
        // The cast passes the varargs array as the list's elements. The scan matches installed
        // package names against these packageURL entries.
        game.put("packageURL", new JSONArray(new ArrayList<Object>(java.util.Arrays.asList((Object[]) packages))));
        game.put("attentionCount", 1);
        return game;
    }

    private List<String> serverFollows(String guid) {
        List<String> ids = new ArrayList<String>();
        // Reads the server's follows records for one user, in the store's order.
        for (JSONObject follow : server.store.where("follows", "guid", guid)) {
            ids.add(follow.getString("absId"));
        }
        return ids;
    }

    private void loginByPhone() throws Exception {
        TestSupport.loginByPhone(server, PHONE);
        // the login's own refresh of the game list (after uploading the follows made logged out)
        TestSupport.waitFor(() -> GameAttentionManager.getInstance().getGameList().size() == SEEDED.length);
    }

    /**
     * Each name becomes an installed package in Robolectric's package manager, carrying only a
     * package name.
     */
    private static void installPackages(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** From the home's scan entry to the scan screen, until its scan has finished. */
    private ScanManagerAppActivity openScan() throws Exception {
        MainActivity home = TestSupport.launchHome();
        // The game list must match the games table's current size, so games a test added before
        // opening are loaded too. The adapter must exist before the header is read.
        TestSupport.waitFor(() -> GameAttentionManager.getInstance().getGameList().size() == server.store.table("games").size()
                && homeList(home).getAdapter() != null);
        View header = homeList(home).getAdapter().getView(0, null, homeList(home));
        // The click on the detached header still reaches the home activity. The start it makes is
        // recorded by the shadow instead of being run.
        header.findViewById(R.id.tv_scan_game).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanManagerAppActivity.class.getName(), intent.getComponent().getClassName());
        // Started from the captured intent, so the scan screen gets exactly the extras the home
        // put in.
        ScanManagerAppActivity scan = start(ScanManagerAppActivity.class, intent);
        // The wait needs three things: the FINISH state, a finish type other than
        // SCAN_FINISH_TYPE_RECOMMEND, and the button reading "重新扫描". For the no-game case this
        // means SCAN_FINISH_TYPE_RECOMMEND_LIST.
        TestSupport.waitFor(() -> ScanManager.getInstance().getScanManagerState() == ScanManager.SCAN_MANAGER_STATE_FINISH
                && ScanManager.getInstance().getFinishType() != ScanManager.SCAN_FINISH_TYPE_RECOMMEND
                && "重新扫描".equals(((TextView) scan.findViewById(R.id.tv_scan)).getText().toString()));
        return scan;
    }

    // ---------------------------------------------------------------- start, guide, back

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void freshInstallShowsTheGuideThenTheHomeTabsAndTheNextStartGoesHome() throws Exception {
        // A fresh install has no stored version code, so the start screen routes to the guide.
        MainActivity first = launch();
        assertNotNull(first.findViewById(R.id.guide_viewpager));
        assertEquals(null, first.findViewById(R.id.main_fragment_title_home));

        // the guide's last page closes it
        ViewGroup pager = (ViewGroup) first.findViewById(R.id.guide_viewpager);
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
        idle();
        click(first, R.id.guide3_exit_button);
        assertEquals("攻略", ((TextView) first.findViewById(R.id.main_fragment_title_home)).getText().toString());
        // Closing the guide stores the app's version code. The default of 0 stands for no stored
        // value.
        assertEquals(AppHelper.getVersionCode(first), PreferenceUtil.getInt(first, AppConstants.PREF_NAME,
                AppConstants.PREF_KEY_VERSION_CODE, 0));

        // With the version code now stored, the second launch skips the guide.
        MainActivity second = launch();
        assertNotNull(second.findViewById(R.id.main_fragment_title_home));
        assertEquals(null, second.findViewById(R.id.guide_viewpager));
    }

    @Test
    public void theStartScreenWaitsOutItsSecondOnTheLooperAndThenShowsTheGuide() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the startup runs at 1000 ms; its routing waits on the looper instead of sleeping in it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At 1000 ms the startup has run but the guide is not yet there; by 2000 ms it is.
        assertEquals(null, activity.findViewById(R.id.guide_viewpager));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(activity.findViewById(R.id.guide_viewpager));
    }

    @Test
    public void oneBackIsSwallowedAndASecondWithin500msExits() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back is consumed (returns true) but only arms the exit.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        // Sleeps in real time instead of advancing the looper, so the exit window is measured on a
        // clock that real time moves. 600 ms puts the next press outside the 500 ms window.
        Thread.sleep(600);
        // Outside the window, this press counts as a first press again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        // Within 500 ms of the previous press, so the activity finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnAnotherTabReturnsToTheHomeTab() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        click(activity, R.id.main_fragment_title_account);
        assertTrue(activity.findViewById(R.id.main_fragment_title_account).isSelected());

        // On a tab other than home, back is consumed to reselect the home tab instead of arming
        // the exit.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.findViewById(R.id.main_fragment_title_home).isSelected());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRotationKeepsOneHomeScreen() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.homeController(
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does.
        controller.recreate();
        idle();
        // Exactly one child means the restored home screen was not added a second time on top of
        // the restored one.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.content_frame)).getChildCount());
    }

    @Test
    public void startLogicStoresTheFirstLaunchAndTheReviewStatus() throws Exception {
        // The start logic fetches this status object; false for both lets the wait below recognise
        // the stored result.
        server.store.object("status").put("review", false);
        server.store.object("status").put("download", false);
        // a fresh install: the process singleton forgets the launches of earlier tests
        java.lang.reflect.Field saved = StatisticsManager.class.getDeclaredField("savedStatistics");
        saved.setAccessible(true);
        ((java.util.Map<?, ?>) saved.get(StatisticsManager.getInstance())).clear();
        TestSupport.launchHome();
        // Polls until CheckStatusStore reports the server's false values, which shows the start
        // logic has fetched and stored them.
        TestSupport.waitFor(() -> !CheckStatusStore.getInstance().isReview(RuntimeEnvironment.getApplication())
                && !CheckStatusStore.getInstance().isDownload(RuntimeEnvironment.getApplication()));

        // After the first launch is handled, the flag is cleared and the launch time is kept.
        assertFalse(StatisticsManager.getInstance().isDeviceFirstLaunch());
        assertNotNull(StatisticsManager.getInstance().getDeviceFirstLaunchTime());
        TestSupport.waitFor(() -> {
            // Opened anew on every poll and closed in finally, so each poll releases the database
            // even when queryAll throws.
            ObjectDatabase db = new ObjectDatabase(DBConstant.STATISTICS_DB_NAME.getPath()).open();
            try {
                List<StatisticsModel> stored = db.queryAll(StatisticsModel.class);
                // Exactly one record, already marked as no longer the first launch.
                return stored.size() == 1 && !stored.get(0).isFirstLaunch();
            } finally {
                db.close();
            }
        });
    }

    // ---------------------------------------------------------------- the home game list

    @Test
    public void homeListShowsTheServersGamesAndAPullBringsANewOne() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        TestSupport.waitFor(() -> homeList(activity).getAdapter() != null
                && rows(homeList(activity)).containsAll(java.util.Arrays.asList(SEEDED)));
        View header = homeList(activity).getAdapter().getView(0, null, homeList(activity));
        // The header's recommended list holds the first two seeded titles.
        assertEquals(java.util.Arrays.asList("刀塔传奇", "我叫MT"), texts(header.findViewById(R.id.recomment_list)));
        // The follow count in the header starts at 0.
        assertTrue(texts(header).contains("我关注的游戏（0）"));

        // Added to the server only; the list learns of it solely through the pull below.
        server.store.table("games").add(game("g6", "植物大战僵尸", "z", "com.example.pvz"));
        ((PullToRefreshBase<?>) activity.findViewById(R.id.raiders_home_list)).setRefreshing();
        TestSupport.waitFor(() -> rows(homeList(activity)).contains("植物大战僵尸"));
        // Refreshing ends once the reload has been applied.
        assertFalse(((PullToRefreshBase<?>) activity.findViewById(R.id.raiders_home_list)).isRefreshing());
    }

    @Test
    public void theAToZPartIsGroupedByLetterWithTheMatchingIndex() throws Exception {
        MainActivity activity = TestSupport.launchHome();
        TestSupport.waitFor(() -> homeList(activity).getAdapter() != null
                && rows(homeList(activity)).containsAll(java.util.Arrays.asList(SEEDED)));
        // each game is a group of its own: each row ends its group with the divider
        ListView list = homeList(activity);
        List<String> games = new ArrayList<String>();
        // Starts after the header views, so only the A-Z part is scanned.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows whose real_view is visible are game rows; other rows are skipped.
            if (row.findViewById(R.id.real_view) != null && row.findViewById(R.id.real_view).getVisibility() == View.VISIBLE) {
                games.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
                assertEquals(View.VISIBLE, row.findViewById(R.id.divider_part).getVisibility());
            }
        }
        // Ordered by initials: B, D, S, T, W.
        assertEquals(java.util.Arrays.asList("保卫萝卜", "刀塔传奇", "神庙逃亡", "天天酷跑", "我叫MT"), games);
        // ☆ leads the index, followed by only the letters that have games.
        assertEquals(java.util.Arrays.asList("☆", "B", "D", "S", "T", "W"), letterIndex(activity));
    }

    /** The letters of the home list's index, as a finger run down it brings them up in its bubble. */
    private static List<String> letterIndex(Activity activity) {
        // With a null stopAt no letter matches, so the finger runs the index's full height.
        return runDownIndex(activity, null);
    }

    /** Runs a finger down the home list's index, lifting it where the bubble shows stopAt (null: at the end). */
    private static List<String> runDownIndex(Activity activity, String stopAt) {
        ViewGroup filter = (ViewGroup) activity.findViewById(R.id.letterFilterView);
        // Child 1 of the filter view is taken as the touchable index strip.
        View index = filter.getChildAt(1);
        // The bubble that shows the touched letter is found under the filter's parent.
        TextView bubble = (TextView) ((View) filter.getParent()).findViewById(R.id.tv_select_letter);
        List<String> letters = new ArrayList<String>();
        // Declared outside the loop so ACTION_UP lands where the finger stopped.
        int y = 0;
        for (; y < index.getHeight(); y++) {
            // One event per pixel row, with DOWN at y 0 and MOVE after it, all at x 0.
            index.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, y, 0));
            String letter = bubble.getText().toString();
            // Repeats are collapsed as the finger moves, so bubble readings B, B, D become [B, D].
            if (letters.isEmpty() || !letter.equals(letters.get(letters.size() - 1))) {
                letters.add(letter);
            }
            // Stops at the first pixel showing stopAt, so the lift happens inside that letter's
            // band.
            if (letter.equals(stopAt)) {
                break;
            }
        }
        index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
        // Lets the scroll triggered by the selection run before the caller reads the visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        return letters;
    }

    /** The games of the home list's rows on the screen, top first. */
    private static List<String> shownGames(ListView list) {
        List<String> games = new ArrayList<String>();
        // Covers only laid-out rows. Positions can include headers and letter rows, which the
        // instanceof check drops.
        for (int i = list.getFirstVisiblePosition(); i <= list.getLastVisiblePosition(); i++) {
            if (list.getItemAtPosition(i) instanceof RaidersHomeGameModel) {
                games.add(((RaidersHomeGameModel) list.getItemAtPosition(i)).getAbstitle());
            }
        }
        return games;
    }

    @Test
    public void aLetterOfTheIndexShowsItsGroupFromItsFirstGame() throws Exception {
        // Two more D games, plus one whose initial is not a letter.
        server.store.table("games").add(game("g6", "地铁跑酷", "d"));
        server.store.table("games").add(game("g7", "斗地主", "d"));
        server.store.table("games").add(game("g8", "3D坦克", "3"));
        MainActivity activity = TestSupport.launchHome();
        TestSupport.waitFor(() -> homeList(activity).getAdapter() != null && rows(homeList(activity)).contains("3D坦克"));
        ListView list = homeList(activity);

        runDownIndex(activity, "D");
        // The D band scrolls so that its group's first game, 刀塔传奇, is the top visible game.
        assertEquals("刀塔传奇", shownGames(list).get(0));
        // "#" (initials not A-Z) is the last group
        runDownIndex(activity, "#");
        assertTrue(shownGames(list).contains("3D坦克"));
        // an index no row has goes to the top
        runDownIndex(activity, "☆");
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheList() throws Exception {
        // Stopped before launch, so the first load fails and the failure view shows.
        server.stop();
        MainActivity activity = TestSupport.launchHome();
        TestSupport.waitFor(() -> activity.findViewById(R.id.custom_load_fail_button) != null
                && activity.findViewById(R.id.custom_load_fail_button).isShown());

        // Reassigned so that tearDown stops the restarted server.
        server = TestSupport.startServer();
        click(activity, R.id.custom_load_fail_button);
        TestSupport.waitFor(() -> homeList(activity).getAdapter() != null
                && rows(homeList(activity)).containsAll(java.util.Arrays.asList(SEEDED)));
        // A successful reload hides the retry button again.
        assertFalse(activity.findViewById(R.id.custom_load_fail_button).isShown());
    }

    // ---------------------------------------------------------------- following games

    @Test
    public void followingLoggedOutKeepsTheGameLocallyAndShowsItInTheFollowedLists() throws Exception {
        MainActivity home = TestSupport.launchHome();
        TestSupport.waitFor(() -> homeList(home).getAdapter() != null && rows(homeList(home)).contains("保卫萝卜"));
        // Nothing is followed at the start.
        assertTrue(followedGrid(home).isEmpty());

        QaAttendGameActivity pick = start(QaAttendGameActivity.class);
        ListView list = (ListView) ((PullToRefreshBase<?>) pick.findViewById(R.id.qa_attendgame_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list).contains("保卫萝卜"));

        // TestSupport.row finds the row showing that title; clicking it follows the game.
        TestSupport.row(list, "保卫萝卜").performClick();
        idle();
        assertEquals("关注成功", latestToast());
        assertEquals(java.util.Arrays.asList("保卫萝卜"), titles(GameAttentionManager.getInstance().getAttentionList()));
        // Logged out, the follow is kept only by GameAttentionManager, and the server stores
        // nothing.
        assertTrue(server.store.table("follows").isEmpty());

        GameAttentionActivity followed = start(GameAttentionActivity.class);
        assertEquals(java.util.Arrays.asList("保卫萝卜"), rows(followedList(followed)));
        // The home's header grid, inflated anew, now shows the follow.
        assertEquals(java.util.Arrays.asList("保卫萝卜"), followedGrid(home));
    }

    @Test
    public void followingLoggedInIsStoredByTheServerAndDeleteAllEmptiesIt() throws Exception {
        loginByPhone();
        String guid = UserManager.getInstance().getCurrentGuid();
        QaAttendGameActivity pick = start(QaAttendGameActivity.class);
        ListView list = (ListView) ((PullToRefreshBase<?>) pick.findViewById(R.id.qa_attendgame_list)).getRefreshableView();
        TestSupport.waitFor(() -> rows(list).contains("神庙逃亡"));
        TestSupport.row(list, "神庙逃亡").performClick();
        // Logged in, the follow reaches the server for this user's guid before the toast.
        TestSupport.waitFor(() -> serverFollows(guid).contains("g4") && "关注成功".equals(latestToast()));
        // g4 is seeded with 45 followers
        assertEquals(46, server.store.first("games", "absId", "g4").getIntValue("attentionCount"));

        GameAttentionActivity followed = start(GameAttentionActivity.class);
        assertEquals(java.util.Arrays.asList("神庙逃亡"), rows(followedList(followed)));
        click(followed, R.id.manager_tv);
        // Delete with nothing checked only toasts, and the server keeps g4.
        click(followed, R.id.delete_item);
        assertEquals("请选择要取消关注的游戏", latestToast());
        assertEquals(java.util.Arrays.asList("g4"), serverFollows(guid));

        click(followed, R.id.delete_all);
        // Delete all asks for confirmation through a dialog, and its positive button carries it
        // out.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        TestSupport.waitFor(() -> serverFollows(guid).isEmpty() && "删除成功".equals(latestToast()));
        assertTrue(rows(followedList(followed)).isEmpty());
        // The local follow list empties together with the server's.
        assertTrue(GameAttentionManager.getInstance().getAttentionList().isEmpty());
    }

    @Test
    public void deleteSelectedUnfollowsOnlyTheCheckedGames() throws Exception {
        loginByPhone();
        String guid = UserManager.getInstance().getCurrentGuid();
        // Follows for g1 and g3 are written straight into the server's store.
        server.store.insert("follows", null, JSONObject.parseObject("{\"guid\":\"" + guid + "\",\"absId\":\"g1\"}"));
        server.store.insert("follows", null, JSONObject.parseObject("{\"guid\":\"" + guid + "\",\"absId\":\"g3\"}"));
        // Re-fetching the game list brings those server follows into the local attention list.
        GameAttentionManager.getInstance().requestGameList();
        TestSupport.waitFor(() -> GameAttentionManager.getInstance().getAttentionList().size() == 2);

        GameAttentionActivity followed = start(GameAttentionActivity.class);
        click(followed, R.id.manager_tv);
        TestSupport.row(followedList(followed), "保卫萝卜").findViewById(R.id.check_box).performClick();
        // The delete button counts the checked rows.
        assertEquals("删除 （1）", ((TextView) followed.findViewById(R.id.delete_item)).getText().toString());
        click(followed, R.id.delete_item);
        // Only the checked 保卫萝卜 is removed; g1 stays.
        TestSupport.waitFor(() -> serverFollows(guid).equals(java.util.Arrays.asList("g1")));
        TestSupport.waitFor(() -> rows(followedList(followed)).equals(java.util.Arrays.asList("刀塔传奇")));
    }

    // ---------------------------------------------------------------- scan installed apps

    @Test
    public void scanFindsTheInstalledGamesAndFollowAllFollowsThem() throws Exception {
        // Two packages match seeded games and one matches none.
        installPackages("com.example.mt", "com.example.temple", "org.other.app");
        ScanManagerAppActivity scan = openScan();
        assertEquals(ScanManager.SCAN_FINISH_TYPE_NORMAL, ScanManager.getInstance().getFinishType());
        // Sorted because only the set of found games is asserted, not their order.
        assertEquals(java.util.Arrays.asList("我叫MT", "神庙逃亡"),
                sorted(texts(scan.findViewById(R.id.scan_list))));
        // The count text ends with the number of games found, 2.
        assertTrue(((TextView) scan.findViewById(R.id.tv_scan_num)).getText().toString().endsWith("2"));

        // Follow all follows every game the scan listed.
        click(scan, R.id.tv_follow_all);
        TestSupport.waitFor(() -> "关注成功".equals(latestToast()));
        assertEquals(java.util.Arrays.asList("我叫MT", "神庙逃亡"),
                sorted(titles(GameAttentionManager.getInstance().getAttentionList())));
    }

    @Test
    public void scanWithNoGameInstalledRecommendsTheHotGamesToFollow() throws Exception {
        // Nothing installed, so the scan finishes by recommending.
        ScanManagerAppActivity scan = openScan();
        assertEquals(ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST, ScanManager.getInstance().getFinishType());
        assertEquals("扫描无结果,为您推荐：", ((TextView) scan.findViewById(R.id.tv_scan_num)).getText().toString());
        // The recommended games are the same two as in the home's recommended list.
        assertEquals(java.util.Arrays.asList("刀塔传奇", "我叫MT"), sorted(texts(scan.findViewById(R.id.scan_list))));

        click(scan, R.id.tv_follow_all);
        TestSupport.waitFor(() -> "关注成功".equals(latestToast()));
        assertEquals(java.util.Arrays.asList("刀塔传奇", "我叫MT"),
                sorted(titles(GameAttentionManager.getInstance().getAttentionList())));
    }

    @Test
    public void aPackagePatternWithAStarMatchesOneSegment() throws Exception {
        // One pattern ends in a starred segment and one starts with one.
        server.store.table("games").add(game("g7", "三国志", "s", "com.example.kingdom.*", "*.pvp.kingdom"));
        installPackages("com.example.kingdom.hd");
        ScanManagerAppActivity scan = openScan();
        assertEquals(java.util.Arrays.asList("三国志"), texts(scan.findViewById(R.id.scan_list)));
        // The scan remembers which installed package matched the game.
        assertEquals("com.example.kingdom.hd", ScanManager.getInstance().getGamePackageName("g7"));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving the caller's list unchanged.
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
