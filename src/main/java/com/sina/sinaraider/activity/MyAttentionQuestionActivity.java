/*
 * Shows MyAttentionQuestionsFragment under a title bar titled from my_attention_questions_title.
 * Layout, back handling and transitions come from TitleFragmentActivity.
 */
package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.MyAttentionQuestionsFragment;

/**
 * 我关注的问题
 */
public class MyAttentionQuestionActivity extends TitleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.my_attention_questions_title;
    }

    @Override
    protected Fragment createFragment() {
        return new MyAttentionQuestionsFragment();
    }
}
