/*
 * Slides in from the left and shows PushSettingFragment filling content_frame. There is no title
 * bar or key handling of its own.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.PushSettingFragment;

/**
 * 推送设置
 */
public class PushSettingActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new PushSettingFragment()).commit();
    }
}
