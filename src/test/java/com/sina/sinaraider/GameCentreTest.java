/*
 * Drives the game-centre start from MainActivity against an ApiServer started by TestSupport, then
 * walks one unbroken path through the same activity: sign-in, the channel game's page, a category
 * list, the Q&A tab pager, following a game through the picker, and a restricted search. The steps
 * share main, its ViewPager and the server's store, so their order matters: the picker step
 * expects a third tab added after the page and 推荐 tabs that the earlier step checked. Each wait
 * polls until asynchronous loads reach the views. The server is stopped in finally, so a failed
 * assertion still releases it.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QaAttendGameActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.sharesdk.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/**
 * The game-centre build (run under -Pgamecentre only): its start signs in through the
 * game-centre sign-in and shows the single-game page of the channel's game from the server, as the
 * first tab of the Q&A home, whose search is restricted.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    @Test
    public void startSignsInAndShowsTheChannelGamePage() throws Exception {
        // The server starts before the activity is built, so the sign-in and page requests made
        // during setup() reach it.
        ApiServer server = TestSupport.startServer();
        try {
            // setup() runs create, start and resume, which set off the sign-in and the page load
            // that the wait below watches for.
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = start.get();
            TestSupport.inFront(main);
            TestSupport.waitFor(() -> {
                // Each poll runs the main-looper tasks due within the next 500 ms, so responses
                // posted back to the main thread get handled while the wait polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return TestSupport.shown(main.getWindow().getDecorView()).contains("刀塔传奇新手攻略第1篇");
            });
            // signed in through the game-centre sign-in, as the user the server stored for it
            assertEquals(PlatformType.MI, UserManager.getInstance().getCurrentPlatformType());
            // The lookup runs under the store's monitor, so it cannot interleave with other code
            // synchronized on the same store.
            synchronized (server.store) {
                // The user record whose guid is the current user's must carry type "5", tying the
                // signed-in user to the record the server stored.
                assertEquals("5", server.store.first("users", "guid", UserManager.getInstance().getCurrentGuid())
                        .getString("type"));
            }
            // g1 (channel game_id): title, categories and recommended articles
            List<String> shown = TestSupport.shown(main.getWindow().getDecorView());
            assertEquals("刀塔传奇", ((TextView) main.findViewById(R.id.single_game_title)).getText().toString());
            // Passing shown.toString() as the message prints every visible text if either category
            // is missing.
            assertTrue(shown.toString(), shown.contains("新手攻略") && shown.contains("英雄攻略"));
            // Finding both the 2nd and the 20th article shows the recommended list was filled
            // through its end, not just its first rows.
            assertTrue(shown.contains("刀塔传奇新手攻略第2篇") && shown.contains("刀塔传奇新手攻略第20篇"));

            // a tap on a category opens its list
            ((LinearLayout) main.findViewById(R.id.single_game_classify)).getChildAt(0).performClick();
            // getNextStartedActivity removes the intent it returns, so each later call sees only
            // activities started after this one.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RaiderClassfyContentListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("新手攻略", next.getStringExtra("classfy_title"));
            RaiderClassfyContentListActivity list =
                    Robolectric.buildActivity(RaiderClassfyContentListActivity.class, next).setup().get();
            ListView items =
                    ((PullToRefreshListView) list.findViewById(R.id.listview_classfylist)).getRefreshableView();
            // The adapter may still be null right after setup, so the wait checks for null before
            // counting rows.
            TestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
            assertTrue(TestSupport.shown(list.getWindow().getDecorView()).contains("刀塔传奇新手攻略第1篇"));

            // the page is the first tab of the Q&A home, ahead of 推荐, under its search bar and ask button
            ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager_qa_list);
            // Item 0 being current means the single-game page is both the first tab and the
            // selected one.
            assertEquals(0, tabs.getCurrentItem());
            assertEquals("推荐", tabs.getAdapter().getPageTitle(1));
            assertEquals("搜索", ((TextView) main.findViewById(R.id.tv_search_hint)).getText().toString());
            main.findViewById(R.id.iv_questions).performClick();
            assertEquals(AskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // a game followed through the game picker adds its tab; the page stays first
            main.findViewById(R.id.iv_go_attend_game).performClick();
            QaAttendGameActivity pick =
                    Robolectric.buildActivity(QaAttendGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ListView games = ((PullToRefreshListView) pick.findViewById(R.id.qa_attendgame_list)).getRefreshableView();
            TestSupport.waitFor(() -> TestSupport.shown(pick.getWindow().getDecorView()).contains("我叫MT"));
            TestSupport.row(games, "我叫MT").performClick();
            TestSupport.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
            pick.finish();
            // The pause and resume let main pick up the newly followed game; three tabs are the
            // page, 推荐 and 我叫MT.
            start.pause().resume();
            TestSupport.waitFor(() -> tabs.getAdapter().getCount() == 3);
            assertEquals("主页", tabs.getAdapter().getPageTitle(0));
            assertEquals("我叫MT", tabs.getAdapter().getPageTitle(2));

            // a restricted search: strategies and questions, no game list and no add-game prompt
            main.findViewById(R.id.search_input_bar).performClick();
            SearchActivity search =
                    Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.search_edit)).setText("刀塔");
            search.findViewById(R.id.search_button).performClick();
            TestSupport.waitFor(() -> TestSupport.texts(search.findViewById(R.id.search_pager)).contains("刀塔传奇新手攻略第1篇"));
            ((ViewPager) search.findViewById(R.id.search_pager)).setCurrentItem(1);
            TestSupport.waitFor(() -> TestSupport.texts(search.findViewById(R.id.search_pager)).contains("刀塔传奇怎么快速升级？"));
            // Settling before reading visibility lets pending view updates apply, so GONE is not
            // read from a stale state.
            TestSupport.settle();
            assertEquals(View.GONE, search.findViewById(R.id.game_list).getVisibility());
            assertEquals(View.GONE, search.findViewById(R.id.add_game_layout).getVisibility());
        } finally {
            server.stop();
        }
    }
}
