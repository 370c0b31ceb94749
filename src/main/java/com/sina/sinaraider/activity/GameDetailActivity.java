/*
 * Shows a game's detail fragment, reusing one the fragment manager already holds in the detail
 * container instead of adding a second. Stats for the app-search library start in onStart, on
 * every start. New intents and the back key go to the fragment, which picks among closing a share
 * panel, going back to the main screen after a push or an app link, or finishing with an
 * animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.fragment.GameDetailFragment;

public class GameDetailActivity extends BaseFragmentActivity {

    private GameDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_detail_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
    }

    private void addFragment() {
        // After the activity is recreated, the manager already holds the restored fragment here;
        // adding another would put two detail fragments in the same container.
        detailFragment = (GameDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.game_detail_content);
        if (detailFragment != null) {
            return;
        }
        detailFragment = new GameDetailFragment();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(R.id.game_detail_content, detailFragment);
        fm.commit();
    }

    @Override
    protected void onStart() {
        // Called before super.onStart, with the application context, each time the activity
        // starts, restarts included.
        NASLib.initStats(getApplicationContext());
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (detailFragment != null) {
            detailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. An open share panel gets first chance and its handling
            // result is returned; otherwise exits are tried in order push, app link, plain finish.
            // If detailFragment is null, nothing happens.
            if (detailFragment != null && detailFragment.isShareShowing()) {
                return detailFragment.handleBackKey(keyCode, event);
            } else {
                if (detailFragment != null && detailFragment.getPushRecommendation() != null) {
                    detailFragment.backToMainWithPush();
                } else if (detailFragment != null && detailFragment.isFromAppLink()) {
                    detailFragment.backToMainHome();
                } else if (detailFragment != null) {
                    detailFragment.finishWithAnimation();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
