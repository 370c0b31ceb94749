/*
 * Shows GuideFragment on its own and closes the activity when the fragment reports that the guide
 * is done.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.GuideFragment;

/**
 * 从设置中重新查看引导页，看完后关闭
 */
public class GuideActivity extends BaseFragmentActivity implements GuideFragment.OnGuideFinishListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // The listener is set before the fragment is added, so the fragment can call onFinish on
        // this activity from its first callback.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, new GuideFragment().setOnGuideFinishListener(this)).commit();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
