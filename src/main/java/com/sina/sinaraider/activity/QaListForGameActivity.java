/*
 * Shows one game's question list by placing QaListForGameFragment in content_frame. Callers open
 * it through start, which packs the game id and title into the intent.
 */
package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.QaListForGameFragment;

/**
 * 一个游戏的问题列表，extras: classfy_gameid, classfy_title
 */
public class QaListForGameActivity extends BaseFragmentActivity {

    private QaListForGameFragment listFragment;

    /**
     * The extras go under the classfy_gameid and classfy_title keys named in the class comment.
     * Changing a key here means changing it wherever the intent is read.
     */
    public static void start(Activity activity, String gameId, String title) {
        Intent intent = new Intent(activity, QaListForGameActivity.class);
        intent.putExtra("classfy_gameid", gameId);
        intent.putExtra("classfy_title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        listFragment = new QaListForGameFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, listFragment).commit();
    }
}
