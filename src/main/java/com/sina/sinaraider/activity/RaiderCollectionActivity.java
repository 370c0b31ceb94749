/*
 * Hosts RaiderCollectionFragment under a custom title bar. The manage button starts hidden and is
 * reached through getManageButton. A tap on it toggles the fragment's manage mode and sets the
 * button text from the new state. The back key and the return button close the page with the same
 * slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.fragment.RaiderCollectionFragment;
import com.sina.sinaraider.helper.TitleBarHelper;

/**
 * 收藏的攻略，标题栏右边的管理按钮切换列表的管理模式
 */
public class RaiderCollectionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RaiderCollectionFragment collectionFragment;
    private TextView managerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.game_attention_activity);
        // The title bar, including managerView, is built before the fragment is created. The
        // button therefore already exists by the time the fragment can ask for it.
        initTitleBar();
        collectionFragment = new RaiderCollectionFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.list_content, collectionFragment).commit();
    }

    private void initTitleBar() {
        View titleLayout = findViewById(R.id.main_title_layout);
        TitleBarHelper.setTitleText(titleLayout, getString(R.string.raider_collection_title));
        TitleBarHelper.setTitleReturnClickListener(titleLayout, this);
        // This inflates the manage button layout. manager_tv is found below only because of this
        // call.
        TitleBarHelper.addRightView(this, titleLayout, R.layout.attention_collection_manage_btn_bg);
        TitleBarHelper.setTitleTextColor(titleLayout, Color.parseColor("#ffffff"));
        TitleBarHelper.setTitleBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleReturnIcon(titleLayout, R.drawable.main_back_white_selector);
        managerView = (TextView) findViewById(R.id.manager_tv);
        managerView.setOnClickListener(this);
        // 有收藏时由列表显示
        managerView.setVisibility(View.GONE);
    }

    /**
     * 管理按钮，列表有内容时显示
     */
    public TextView getManageButton() {
        return managerView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (id == R.id.manager_tv) {
            collectionFragment.toggleManageMode();
            // The text reflects the state after the toggle. Entering manage mode shows "完成", and
            // leaving it shows "管理".
            managerView.setText(collectionFragment.isManageMode() ? "完成" : "管理");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same animation as the return button. Returning true skips the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
