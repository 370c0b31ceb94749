/*
 * Shows UserEditNickNameFragment under a title bar titled from edit_nickname_title. Layout, back
 * handling and transitions come from TitleFragmentActivity.
 */
package com.sina.sinaraider.activity;

import android.support.v4.app.Fragment;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.UserEditNickNameFragment;

/**
 * 修改昵称，保存成功后返回RESULT_OK
 */
public class UserEditNickNameActivity extends TitleFragmentActivity {

    @Override
    protected int getTitleResId() {
        return R.string.edit_nickname_title;
    }

    @Override
    protected Fragment createFragment() {
        return new UserEditNickNameFragment();
    }
}
