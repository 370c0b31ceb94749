/*
 * Tests the game detail page, a game's strategy hub and the strategy category page against a fresh
 * ApiServer that setUp starts and tearDown stops for each test. Each test builds an activity from
 * an intent carrying a gameId or a RaiderClassifyModel, then uses TestSupport.waitFor until the
 * asynchronous loads reach the views. The helpers category, categoryIntent and heroIntent build
 * the extras the category page reads, and tabList finds the list view inside one tab fragment. The
 * helper title reads item titles by reflection, because the list adapters hold items of different
 * classes.
 */
package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoginActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.fragment.RaiderClassifyContentFragment;
import com.sina.sinaraider.fragment.RaiderVideoListFragment;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/**
 * The game pages: a game's detail, its strategy hub, a strategy category's paged list
 * and its strategy videos, against the stand-in server's seed-gamepages.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePagesTest {
    /**
     * Replaced in every setUp, so no test sees another test's routes or stored state.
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

    /**
     * The cast is unchecked against the layout, so a wrong id gives a null or a ClassCastException
     * rather than a view.
     */
    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Consumes the returned intent, so calling it twice in a row checks two different starts.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gameDetailShowsTheGameItsScreenshotsAndFollows() throws Exception {
        // the app has loaded the game list (home page) before any game page is opened
        GameAttentionManager.getInstance().requestGameList();
        // The wait ends only once g1 is among the loaded game ids, so the detail page opens with
        // the list already present.
        TestSupport.waitFor(() -> GameAttentionManager.getInstance().getGameIdSets().contains("g1"));
        Intent intent = new Intent().putExtra("gameId", "g1");
        final GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // The title is filled asynchronously, so the wait on it also ensures the other detail
        // fields are loaded before they are read.
        TestSupport.waitFor(() -> "刀塔传奇".equals(text(activity, R.id.game_detail_titleinfo_name).getText().toString()));
        // The count "3" matches the three image URLs that the zoom button passes on below.
        assertEquals("3", text(activity, R.id.img_num).getText().toString());
        assertEquals("85.3M", text(activity, R.id.game_detail_titleinfo_capacity).getText().toString());

        activity.findViewById(R.id.iv_zoom_game).performClick();
        Intent browse = next(activity);
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        // The screenshots travel as one serializable ImagesBrowseModel under the key
        // "image_browse_object".
        ImagesBrowseModel images = (ImagesBrowseModel) browse.getSerializableExtra("image_browse_object");
        assertEquals(3, images.getImageUrlArray().size());

        final TextView follow = text(activity, R.id.game_detail_collect);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // Waiting on the label comes before asking GameAttentionManager, so the check runs only
        // after the follow request has completed.
        TestSupport.waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertTrue(GameAttentionManager.getInstance().hasAttentionGameById("g1"));
        follow.performClick();
        TestSupport.waitFor(() -> "关注".equals(follow.getText().toString()));
        assertFalse(GameAttentionManager.getInstance().hasAttentionGameById("g1"));
    }

    @Test
    public void gameDetailWithoutGameIdSendsNoRequest() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // The route only counts hits and returns null, so any request the page made would show up
        // in the counter.
        server.route(ApiConstants.GAME_DETAIL_URL, request -> {
            requests.incrementAndGet();
            return null;
        });
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, new Intent()).setup().get();
        // Ten rounds of one wait pass plus a 30 ms sleep give the page about 300 ms to send a
        // request before the count is checked.
        for (int i = 0; i < 10; i++) {
            TestSupport.waitFor(() -> true);
            Thread.sleep(30);
        }
        assertEquals(0, requests.get());
        // An empty title confirms that nothing was loaded without a gameId.
        assertEquals("", text(activity, R.id.game_detail_titleinfo_name).getText().toString());
    }

    @Test
    public void hubListsTheGameCategoriesAndOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("gameId", "g1").putExtra("gameTitle", "刀塔传奇");
        final RaiderMashUpDetailActivity activity =
                Robolectric.buildActivity(RaiderMashUpDetailActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "刀塔传奇".equals(text(activity, R.id.tv_game_name).getText().toString()));
        ListView classify = (ListView) activity.findViewById(R.id.lv_classfy);
        // The hub shows two categories here and two recommended entries below.
        assertEquals(2, classify.getAdapter().getCount());
        assertEquals("新手攻略", ((RaiderClassifyModel) classify.getAdapter().getItem(0)).getAbstitle());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_recommend)).getAdapter().getCount());

        // Position 1 with id 1 picks the second category, 英雄攻略, without needing a row view.
        classify.performItemClick(null, 1, 1);
        Intent open = next(activity);
        assertEquals(RaiderClassfyContentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("英雄攻略", open.getStringExtra("classfy_title"));
        assertEquals("g1", open.getStringExtra("classfy_gameid"));
        // The whole category model rides in the intent, so its two sub-items arrive without
        // another request.
        assertEquals(2, ((RaiderClassifyModel) open.getSerializableExtra("classfy_model")).getItem().size());

        // following from the hub needs a login first
        activity.findViewById(R.id.tv_attend).performClick();
        // One wait pass lets the click's handling run before the started intent is read.
        TestSupport.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /**
     * Only the id and the title are set, which is all categoryIntent and the category page need
     * here.
     */
    private static RaiderClassifyModel category(String id, String title) {
        RaiderClassifyModel model = new RaiderClassifyModel();
        model.setAbsId(id);
        model.setAbstitle(title);
        return model;
    }

    /**
     * Every category intent carries game g1 and its title, and uses the model's own title as the
     * page title.
     */
    private static Intent categoryIntent(RaiderClassifyModel model) {
        return new Intent().putExtra("classfy_model", model).putExtra("classfy_gameid", "g1")
                .putExtra("qa_gametitle", "刀塔传奇").putExtra("classfy_title", model.getAbstitle());
    }

    /**
     * The item is read through a reflective getAbstitle call, which throws if the item's class has
     * no such public method.
     */
    private static String title(ListAdapter adapter, int position) throws Exception {
        Object item = adapter.getItem(position);
        return (String) item.getClass().getMethod("getAbstitle").invoke(item);
    }

    @Test
    public void categoryListPagesAndStopsAtTheEnd() throws Exception {
        final Activity activity = Robolectric.buildActivity(RaiderClassfyContentListActivity.class,
                categoryIntent(category("c1", "新手攻略"))).setup().get();
        assertEquals("新手攻略", text(activity, R.id.title_content).getText().toString());
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.listview_classfylist);
        final ListView listView = list.getRefreshableView();
        // The first page must fill PAGE_SIZE rows, and the refresh must have ended, before the
        // next pull is started.
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == ApiConstants.PAGE_SIZE && !list.isRefreshing());
        assertEquals("刀塔传奇新手攻略第1篇", title(listView.getAdapter(), 0));

        // pulling up from the end brings page 2: the remaining 5
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        TestSupport.waitFor(() -> listView.getAdapter().getCount() == 25 && !list.isRefreshing());
        // There are 25 rows after the second page, so the 21st article sits at index 20.
        assertEquals("刀塔传奇新手攻略第21篇", title(listView.getAdapter(), 20));

        // the last page was short: another pull ends at once, without a request
        list.setRefreshing();
        // This is checked at once with no wait, which shows the pull ended without waiting on a
        // response.
        assertFalse(list.isRefreshing());
        assertEquals(25, listView.getAdapter().getCount());

        // a tap opens the article with the loaded list
        listView.performItemClick(null, 2, 2);
        Intent open = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a103", open.getStringExtra("news_detail_newsid"));
    }

    /** The category 英雄攻略 with a strategy tab (c21) and a video tab (c22). */
    private static Intent heroIntent() {
        RaiderClassifyModel hero = category("c2", "英雄攻略");
        java.util.List<com.sina.sinaraider.returnmodel.RaiderSubClassifyModel> subs =
                new java.util.ArrayList<com.sina.sinaraider.returnmodel.RaiderSubClassifyModel>();
        String[][] items = {{"c21", "英雄解析", "0"}, {"c22", "视频攻略", "1"}};
        for (String[] item : items) {
            com.sina.sinaraider.returnmodel.RaiderSubClassifyModel sub = new com.sina.sinaraider.returnmodel.RaiderSubClassifyModel();
            sub.setAbsId(item[0]);
            sub.setAbstitle(item[1]);
            sub.setType(Integer.parseInt(item[2]));
            subs.add(sub);
        }
        hero.setItem(subs);
        return categoryIntent(hero);
    }

    /** The list of the category page's tab of that fragment class. */
    private static ListView tabList(FragmentActivity activity, Class<? extends Fragment> tab) {
        // The tabs are child fragments of the fragment in content_frame, and the loop keeps the
        // last child of the wanted class.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Fragment found = null;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(child)) {
                found = child;
            }
        }
        // The test fails here if no tab of that class exists.
        assertNotNull(found);
        return ((PullToRefreshListView) found.getView()
                .findViewById(R.id.listview_classfylist)).getRefreshableView();
    }

    @Test
    public void categoryWithSubCategoriesShowsTabsAndVideos() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(RaiderClassfyContentListActivity.class,
                heroIntent()).setup().get();
        // The indicator shows because the model carries sub-categories.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.classfy_indicator).getVisibility());
        final ListView videoList = tabList(activity, RaiderVideoListFragment.class);
        TestSupport.waitFor(() -> videoList.getAdapter().getCount() == 2);
        assertEquals("视频：竞技场三星打法", title(videoList.getAdapter(), 0));
        // Position 1 is the second video, a222.
        videoList.performItemClick(null, 1, 1);
        Intent open = next(activity);
        assertEquals(RaiderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("a222", open.getStringExtra("news_detail_newsid"));
    }

    @Test
    public void aRecreatedCategoryPageKeepsOneListAndItsTabsKeepTheirCategory() throws Exception {
        ActivityController<RaiderClassfyContentListActivity> controller =
                Robolectric.buildActivity(RaiderClassfyContentListActivity.class, heroIntent()).setup();
        // recreate() destroys the activity and builds it again from its saved state, as after a
        // configuration change.
        controller.recreate();
        FragmentActivity activity = controller.get();
        // Exactly one top-level fragment after recreate means restoring did not add a second list
        // next to the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        final ListView videoList = tabList(activity, RaiderVideoListFragment.class);
        TestSupport.waitFor(() -> videoList.getAdapter().getCount() == 2);
        assertEquals("视频：竞技场三星打法", title(videoList.getAdapter(), 0));
        // The strategy tab must also reload its own sub-category's items after the restore, not
        // the video tab's items.
        final ListView strategyList = tabList(activity, RaiderClassifyContentFragment.class);
        TestSupport.waitFor(() -> strategyList.getAdapter().getCount() == 2);
        assertEquals("英雄解析：小黑", title(strategyList.getAdapter(), 0));
    }
}
