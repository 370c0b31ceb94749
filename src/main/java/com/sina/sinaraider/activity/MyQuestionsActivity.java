package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.MyQuestionsFragment;
import com.sina.sinaraider.helper.TitleBarHelper;

/**
 * 我的问题
 */
public class MyQuestionsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.title_content_frame);
        View titleLayout = findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, getString(R.string.my_questions_title));
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new MyQuestionsFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_turn_return) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
