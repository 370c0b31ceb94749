/*
 * Hosts MainFragment in content_frame and forwards new intents, results from pages it started, and
 * key presses to it. The fragment is looked up or created in onCreate. The three forwarding
 * methods rely on that field being set before they run.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.MainFragment;

/**
 * 启动界面：在content_frame中放入MainFragment，按键、新的intent和页面返回的结果交给它处理
 */
public class MainActivity extends BaseFragmentActivity {

    private MainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // After the activity is recreated, the fragment manager restores the earlier fragment.
        // Reusing it avoids stacking a second MainFragment on top.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mainFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainFragment.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key first. If it returns true, the key is consumed and the
        // default handling does not run.
        if (mainFragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
