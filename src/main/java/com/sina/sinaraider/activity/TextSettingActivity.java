/*
 * Shows TextSettingFragment under a title bar titled from text_setting_title. Layout, back
 * handling and transitions come from TitleFragmentActivity.
 */
package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.TextSettingFragment;

/**
 * 正文字号设置
 */
public class TextSettingActivity extends TitleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.text_setting_title;
    }

    @Override
    protected Fragment createFragment() {
        return new TextSettingFragment();
    }
}
