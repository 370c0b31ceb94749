/*
 * Shows the feedback screen: a feedback fragment placed in the list area of its own layout, under
 * a title bar styled with the title-bar colours, a back icon and the feedback title. Both the back
 * key and the title back button finish with a slide-out transition, and the button also hides the
 * soft keyboard.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.FeedBackFragment;
import com.sina.sinaraider.helper.TitleBarHelper;

public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FeedBackFragment feedbackFragment;
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.feedback_activity);
        // Both the fragment and the title bar rely on views from feedback_activity, so they run
        // only after setContentView.
        addFragment();
        initTitleBar();
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.title_layout);
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.back_meun);
        TitleBarHelper.setTitleText(titleLayout, getResources().getString(R.string.my_feedback_title));
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so only this finish and its slide-out
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addFragment() {
        feedbackFragment = new FeedBackFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment goes into list_content inside feedback_activity, not into a shared content
        // frame.
        fragmentTransaction.add(R.id.list_content, feedbackFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            // Hides the keyboard through the clicked view's window token, after finish has been
            // requested.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
