/*
 * Hosts QuestionDetailFragment in content_frame. Intents delivered to an already running instance
 * are passed to the fragment.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.QuestionDetailFragment;

/**
 * 问题详情，extras: id, game_id, from；新的intent带question_id时切换问题
 */
public class QuestionDetailActivity extends BaseFragmentActivity {

    private QuestionDetailFragment questionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        questionFragment = new QuestionDetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, questionFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This relies on onCreate having set questionFragment. The fragment decides what the new
        // intent changes.
        questionFragment.onNewIntent(intent);
    }
}
