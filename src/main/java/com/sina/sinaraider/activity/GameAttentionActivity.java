/*
 * Lists the games the user follows: a fragment in the list area under a title bar with a return
 * button and a manage button on the right. The manage button starts hidden and is exposed through
 * getManagerView so other code can show it; tapping it toggles the fragment's manage mode and
 * switches the button label to match. Both the return button and back finish with a slide-out.
 */
package com.sina.sinaraider.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.GameAttentionFragment;
import com.sina.sinaraider.helper.TitleBarHelper;

public class GameAttentionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private GameAttentionFragment attentionFragment;
    private View titleLayout;
    private TextView managerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_attention_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
        initTitleBar();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        attentionFragment = new GameAttentionFragment();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.list_content, attentionFragment);
        fragmentTransaction.commit();
    }

    private void initTitleBar() {
        titleLayout = findViewById(R.id.main_title_layout);
        TitleBarHelper.setTitleText(titleLayout, getResources().getString(R.string.game_attention_title));
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
        // This layout is added to the title bar before the manager_tv lookup below, which searches
        // the whole window.
        TitleBarHelper.addRightView(this, titleLayout, R.layout.attention_collection_manage_btn_bg);
        TitleBarHelper.setTitleTextColor(titleLayout, Color.parseColor("#ffffff"));
        TitleBarHelper.setTitleBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.main_back_white_selector);

        managerView = (TextView) findViewById(R.id.manager_tv);
        managerView.setOnClickListener(this);
        // Hidden at start; getManagerView lets other code make it visible.
        managerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // finish runs, but the event still goes on to super, which returns its usual
                // result for back.
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public TextView getManagerView() {
        return managerView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.manager_tv) {
            // The mode is toggled first and then read back, so the label matches the new state:
            // one text while in manage mode, the other otherwise.
            attentionFragment.toggleManageMode();
            if (attentionFragment.isManageMode()) {
                managerView.setText("完成");
            } else {
                managerView.setText("管理");
            }
        }
    }
}
