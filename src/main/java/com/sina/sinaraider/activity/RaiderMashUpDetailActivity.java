/*
 * Shows one game's guide area. RaiderMashUpFragment is added in onCreate and receives the gameId
 * extra in onPostCreate.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.RaiderMashUpFragment;

/**
 * 一个游戏的攻略专区，extras: gameId, gameTitle
 */
public class RaiderMashUpDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        mashUpFragment = new RaiderMashUpFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mashUpFragment).commit();
    }

    private RaiderMashUpFragment mashUpFragment;

    /**
     * onPostCreate runs after onCreate and onStart. The commit made in onCreate is asynchronous,
     * so it is flushed here before the game id is passed on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 界面建好后再交给专区页要显示的游戏
        getSupportFragmentManager().executePendingTransactions();
        // A missing gameId extra is passed on as null.
        mashUpFragment.setGameId(getIntent().getStringExtra("gameId"));
    }
}
