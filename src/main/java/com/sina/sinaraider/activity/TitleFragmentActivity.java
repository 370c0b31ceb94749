/*
 * Serves as the base for simple titled pages. onCreate builds the shared title bar from
 * title_content_frame and adds the fragment that the subclass creates. The back key and the
 * title's return button close the page with a slide-out animation. Subclasses supply only the
 * title resource and the fragment.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.TitleBarHelper;

/**
 * 带标题栏的页面：标题栏下的content_frame中放入子类给出的Fragment，返回键和标题栏的返回按钮关闭页面
 */
abstract class TitleFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * This must be a valid string resource id, because getString throws for an unknown id.
     */
    protected abstract int getTitleResId();

    /**
     * This is called once in each onCreate. Each call should return a new fragment, since the
     * result is added straight into content_frame.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // The layout must contain title_layout and content_frame, which are used below.
        setContentView(R.layout.title_content_frame);
        View titleLayout = findViewById(R.id.title_layout);
        TitleBarHelper.setTitleText(titleLayout, getString(getTitleResId()));
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, createFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the return button reacts. Other views that use this listener are ignored.
        if (v.getId() == R.id.title_turn_return) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as the return button and returns true, so no
        // default handling follows.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
