/*
 * Base for game-list screens. Subclasses supply the scan button. showScanGuide decides from that
 * button and the guide flag whether to attach a ScanGuideFragment. openGame starts the detail
 * screen for a game id.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.UserGuideManager;

/**
 * 游戏列表页的基类：点开游戏进入它的攻略专区；提供扫描入口，扫描引导（ScanGuideFragment）指向它
 */
public abstract class GamesFragment extends BaseFragment {

    /**
     * 扫描入口，没有时返回null
     */
    public abstract View getScanButton();

    /**
     * 扫描引导已经看过、页面不可见或还没有扫描入口时，不显示扫描引导
     */
    public boolean isGuideSuppressed() {
        // Evaluated left to right, so getScanButton is only called when the guide has not been
        // seen and the fragment is visible.
        return UserGuideManager.getInstance().isScanGuideShown() || isHidden() || getScanButton() == null;
    }

    /**
     * 在扫描入口上显示扫描引导
     */
    protected void showScanGuide() {
        // No guide is added when the fragment has no activity or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing() || isGuideSuppressed()) {
            return;
        }
        // The guide goes on this fragment's child fragment manager under the tag scan_guide, with
        // this fragment passed in.
        new ScanGuideFragment().showFragment(getChildFragmentManager(), this, "scan_guide");
    }

    /**
     * 打开游戏的攻略专区
     */
    public void openGame(String absId) {
        // An empty id or a detached fragment opens nothing.
        if (TextUtils.isEmpty(absId) || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), RaiderMashUpDetailActivity.class);
        intent.putExtra("gameId", absId);
        // The title is looked up by the same id from GameAttentionManager.
        intent.putExtra("gameTitle", GameAttentionManager.getInstance().getGameNameById(absId));
        startActivity(intent);
    }
}
