/*
 * Shows an answer detail fragment under a custom title bar with a back icon, a more button and a
 * tappable title area with an arrow. Title-bar clicks and the back key are routed to the fragment,
 * which chooses how to leave: going back to the main screen when opened from a push recommendation
 * or an app link, or finishing with an animation otherwise. New intents and activity results are
 * also passed to the fragment so the same instance can react to them.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.TitleBarHelper;
import com.sina.sinaraider.fragment.AnswerDetailFragment;

public class AnswerDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private AnswerDetailFragment detailFragment;

    private View topView;
    private View moreView;
    private ImageView arrowView;
    private View titleContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_content_frame);
        addFragment();
        // The right and bottom-centre layouts are added into the title bar before iv_more,
        // iv_arrow and title_content are looked up inside it, so the finds below depend on this
        // order.
        topView = findViewById(R.id.ly_top_view);
        TitleBarHelper.setTitleReturnIcon(topView, R.drawable.back_meun_blue);
        TitleBarHelper.setTitleTextColor(topView, this.getResources().getColor(R.color.black));
        TitleBarHelper.addRightView(this, topView, R.layout.answer_detail_title_right);
        TitleBarHelper.setTitleReturnClickListener(topView, this);
        TitleBarHelper.addCenterBottomView(this, topView, R.layout.answer_detail_title_center_bottom);
        moreView = topView.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        arrowView = (ImageView) topView.findViewById(R.id.iv_arrow);
        titleContentView = topView.findViewById(R.id.title_content);
        titleContentView.setOnClickListener(this);
    }

    public void addFragment() {
        // An existing fragment instance is reused if one is already held; each call still commits
        // a fresh add transaction.
        if (detailFragment == null) {
            detailFragment = new AnswerDetailFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.content_frame, detailFragment);
        fragmentTransaction.commit();
    }

    /**
     * Null or empty text is ignored, so the previous title stays in place.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            TitleBarHelper.setTitleText(topView, text);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (detailFragment != null) {
            detailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. An open panel in the fragment gets first chance and its
        // onKeyDown result is returned; otherwise one of three exit paths runs, checked in order
        // push, app link, plain finish. If detailFragment is null, back does nothing and the
        // activity stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailFragment != null && detailFragment.hasPendingPanel()) {
                return detailFragment.onKeyDown(keyCode, event);
            } else {
                if (detailFragment != null && detailFragment.getPushRecommendation() != null) {
                    detailFragment.backToMain();
                } else if (detailFragment != null && detailFragment.isFromAppLink()) {
                    detailFragment.returnToMain();
                } else if (detailFragment != null) {
                    detailFragment.finishWithAnimation();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title back button checks only the push case; in every other case it finishes
        // directly with the slide-out transition.
        if (id == R.id.title_turn_return) {
            if (detailFragment != null && detailFragment.getPushRecommendation() != null) {
                detailFragment.backToMain();
            } else {
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
        } else if (id == R.id.iv_more) {
            if (detailFragment != null) {
                detailFragment.onShareClicked();
            }
        } else if (id == R.id.title_content) {
            if (detailFragment != null) {
                // The arrow view is handed over so the fragment can update it when the title bar
                // is expanded or collapsed.
                detailFragment.toggleTitleBar(arrowView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the fragment sees the result before the base class passes it on to the account
        // manager.
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
