/*
 * Hosts SettingFragment in content_frame and gives it the first chance at each key press.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.SettingFragment;

/**
 * 设置
 */
public class SettingActivity extends BaseFragmentActivity {

    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        settingFragment = new SettingFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, settingFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs only when the fragment returns false.
        return settingFragment.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
