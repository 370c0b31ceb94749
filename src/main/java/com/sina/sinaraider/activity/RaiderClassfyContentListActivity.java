package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.RaiderClassfyListFragment;

/**
 * 一个攻略分类的攻略列表，extras: classfy_model, classfy_gameid, qa_gametitle, classfy_title
 */
public class RaiderClassfyContentListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        // A list the system restored (rotation, restart) stays; another would cover it.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new RaiderClassfyListFragment()).commit();
        }
    }
}
