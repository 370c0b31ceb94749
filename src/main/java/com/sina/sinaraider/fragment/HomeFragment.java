/*
 * Hosts three tab pages in one child container. It switches between them by hiding and showing,
 * and creates each page only when its tab is first selected. Clicks, onResume and the back key all
 * go through selectTab. selectTab keeps tabFragments, currentTab and the selected state of the tab
 * views in step. When the raider home page is turned off, the Q&A tab counts as the first tab;
 * firstTabId applies this at startup and for back handling.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.R;
import com.sina.sinaraider.helper.ChannelPrefs;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * 主界面：底部的标签栏切换攻略首页、问答和我的
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /** 标签的id，与内容一一对应 */
    private static final int[] TAB_IDS = {R.id.main_fragment_title_home, R.id.main_fragment_title_qa,
            R.id.main_fragment_title_account};

    /**
     * Slot i holds the page for TAB_IDS[i] and stays null until that tab is first selected.
     */
    private final Fragment[] tabFragments = new Fragment[TAB_IDS.length];
    /**
     * Index into TAB_IDS of the visible tab; -1 until the first selectTab commits.
     */
    private int currentTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needInflateRootView says no, the existing rootView is returned and the listeners
        // and initial tab below are not set up again.
        if (!needInflateRootView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        for (int id : TAB_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // 单机版没有攻略首页
        if (!QaManager.getInstance().isRaiderHomePageVisiable()) {
            rootView.findViewById(R.id.main_fragment_title_home).setVisibility(View.GONE);
        }
        // Runs after the home tab may have been hidden, so with it hidden startup selects the Q&A
        // tab.
        selectTab(firstTabId());
        return rootView;
    }

    /**
     * 外部链接指定了首页tab时切换过去，指定只用一次
     */
    @Override
    public void onResume() {
        super.onResume();
        // Any tag other than the two below, null included, leaves the current tab in place.
        String tabTag = ChannelPrefs.takeTab(getActivity());
        if ("tag_raider_home".equals(tabTag)) {
            selectTab(firstTabId());
        } else if ("tag_qa_home".equals(tabTag)) {
            selectTab(TAB_IDS[1]);
        }
    }

    private int firstTabId() {
        return QaManager.getInstance().isRaiderHomePageVisiable() ? TAB_IDS[0] : TAB_IDS[1];
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new RaidersHomeFragment();
            case 1:
                return QaManager.getInstance().getQaHomePageFragment();
            default:
                return new AccountFragment();
        }
    }

    /**
     * 切换到标签id对应的页面
     */
    public void selectTab(int tabId) {
        // Linear search for tabId's index. An id not in TAB_IDS leaves index equal to the length
        // and nothing happens. Selecting the tab that is already shown is also a no-op, e.g.
        // tapping Q&A while currentTab is 1.
        int index = 0;
        while (index < TAB_IDS.length && TAB_IDS[index] != tabId) {
            index++;
        }
        if (index == TAB_IDS.length || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Skipped on the first call, when nothing is shown yet.
        if (currentTab >= 0) {
            transaction.hide(tabFragments[currentTab]);
            rootView.findViewById(TAB_IDS[currentTab]).setSelected(false);
        }
        // Each page is added once and afterwards only hidden and shown, so it stays attached
        // between switches.
        if (tabFragments[index] == null) {
            tabFragments[index] = createTab(index);
            transaction.add(R.id.home_fragment_content, tabFragments[index]);
        } else {
            transaction.show(tabFragments[index]);
        }
        transaction.commit();
        rootView.findViewById(tabId).setSelected(true);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        selectTab(v.getId());
    }

    /**
     * 不在第一个标签时，返回键回到第一个标签
     */
    public boolean canHandleKeyDown() {
        // False before any tab is selected or while the first tab shows, so back then falls
        // through to the caller.
        return currentTab >= 0 && TAB_IDS[currentTab] != firstTabId();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canHandleKeyDown()) {
            selectTab(firstTabId());
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentTab >= 0) {
            // Results are forwarded only to the visible tab's page.
            tabFragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }
}
