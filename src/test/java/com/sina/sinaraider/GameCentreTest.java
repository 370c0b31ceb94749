package com.sina.sinaraider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.sharesdk.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/**
 * J35 the game-centre build (run under -Pgamecentre only): its start signs in through the
 * game-centre sign-in and shows the single-game page of the channel's game from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    @Test
    public void startSignsInAndShowsTheChannelGamePage() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return TestSupport.shown(main.getWindow().getDecorView()).contains("刀塔传奇新手攻略第1篇");
            });
            // signed in through the game-centre sign-in, as the user the server stored for it
            assertEquals(PlatformType.MI, UserManager.getInstance().getCurrentPlatformType());
            synchronized (server.store) {
                assertEquals("5", server.store.first("users", "guid", UserManager.getInstance().getCurrentGuid())
                        .getString("type"));
            }
            // g1 (channel game_id): title, categories and recommended articles
            List<String> shown = TestSupport.shown(main.getWindow().getDecorView());
            assertEquals("刀塔传奇", ((TextView) main.findViewById(R.id.single_game_title)).getText().toString());
            assertTrue(shown.toString(), shown.contains("新手攻略") && shown.contains("英雄攻略"));
            assertTrue(shown.contains("刀塔传奇新手攻略第2篇") && shown.contains("刀塔传奇新手攻略第20篇"));

            // a tap on a category opens its list
            ((LinearLayout) main.findViewById(R.id.single_game_classify)).getChildAt(0).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(RaiderClassfyContentListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("新手攻略", next.getStringExtra("classfy_title"));
            RaiderClassfyContentListActivity list =
                    Robolectric.buildActivity(RaiderClassfyContentListActivity.class, next).setup().get();
            ListView items =
                    ((PullToRefreshListView) list.findViewById(R.id.listview_classfylist)).getRefreshableView();
            TestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
            assertTrue(TestSupport.shown(list.getWindow().getDecorView()).contains("刀塔传奇新手攻略第1篇"));
        } finally {
            server.stop();
        }
    }
}
