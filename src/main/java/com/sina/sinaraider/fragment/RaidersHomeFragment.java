/*
 * Hosts the game list as a child fragment and keeps a flag for the highlighted game row.
 * openGameDetail sets the flag before opening a game, onListScrolled clears it, and onResume asks
 * the list to redraw the highlight while the flag is set. This fragment is registered as the
 * list's credit callback, and its onDataLoaded shows the scan guide.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.R;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.usercredit.CreditTaskCallback;

/**
 * 攻略首页标签：标题下放游戏列表（RaidersHomeListFragment）。列表中点开的游戏行保持高亮，直到列表滚动
 * 或离开本页；列表第一次从网络加载出数据后，在扫描入口上显示扫描引导。
 */
public class RaidersHomeFragment extends GamesFragment implements CreditTaskCallback {

    /**
     * 列表中点开的游戏行的高亮
     */
    public interface HighlightListener {
        void showHighlight();

        void resetHighlight();
    }

    private RaidersHomeListFragment listFragment;

    /** 列表中有点开过的游戏行处于高亮 */
    private boolean highlighted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is built once per fragment instance, while onCreateView attaches it only when a
        // new root view is inflated, so a reused root view never gets a second copy.
        listFragment = new RaidersHomeListFragment();
        listFragment.setCreditCallback(this);
        // 延迟启动已安装游戏的自动扫描
        ScanManager.getInstance().initScanApp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needInflateRootView()) {
            rootView = inflater.inflate(R.layout.raiders_home_fragment, container, false);
            getChildFragmentManager().beginTransaction().add(R.id.raiders_home_content, listFragment).commit();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (highlighted) {
            listFragment.showHighlight();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding clears the flag before resetting the list, so a later onResume does not
            // redraw a highlight that was already removed.
            onListScrolled();
            listFragment.resetHighlight();
        }
    }

    @Override
    public View getScanButton() {
        // Null until onCreate has built the list; after that, whatever view the list exposes as
        // its scan entry.
        return listFragment == null ? null : listFragment.getScanGameView();
    }

    /**
     * 点开列表中的游戏
     */
    public void openGameDetail(String absId) {
        highlighted = true;
        openGame(absId);
    }

    /**
     * 列表滚动时已清除高亮
     */
    public void onListScrolled() {
        highlighted = false;
    }

    @Override
    public void onDataLoaded() {
        showScanGuide();
    }
}
