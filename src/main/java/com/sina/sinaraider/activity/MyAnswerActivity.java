/*
 * Shows MyAnswersFragment under a title bar titled from my_answers_title. Layout, back handling
 * and transitions come from TitleFragmentActivity.
 */
package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.MyAnswersFragment;

/**
 * 我的回答
 */
public class MyAnswerActivity extends TitleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.my_answers_title;
    }

    @Override
    protected Fragment createFragment() {
        return new MyAnswersFragment();
    }
}
