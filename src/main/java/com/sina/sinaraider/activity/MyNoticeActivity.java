/*
 * Shows MyNoticeFragment under a title bar titled from my_notice_title. Layout, back handling and
 * transitions come from TitleFragmentActivity.
 */
package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.MyNoticeFragment;

/**
 * 我的消息
 */
public class MyNoticeActivity extends TitleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.my_notice_title;
    }

    @Override
    protected Fragment createFragment() {
        return new MyNoticeFragment();
    }
}
