/*
 * Extends the Q&A home by putting the single-game page from QaManager in front of the inherited
 * tabs, both at creation and whenever the pagers are rebuilt.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;

import com.sina.sinaraider.R;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * 单机版的问答首页：问答首页的页签前加上该游戏的主页，作为第一个页签，打开时显示
 */
public class QaHomeFragment2 extends QaHomeFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSingleGamePage();
    }

    @Override
    public void refreshPagers() {
        // 页签重建后游戏主页仍是第一个
        addSingleGamePage();
        super.refreshPagers();
    }

    private void addSingleGamePage() {
        // Skips the insert when the first page is already a SingleGameBaseFragment or QaManager
        // returns null. fragments and titles are inserted together at index 0 so they stay
        // aligned.
        if (fragments.isEmpty() || !(fragments.get(0) instanceof SingleGameBaseFragment)) {
            SingleGameBaseFragment page = QaManager.getInstance().getSingleGamePageFragment();
            if (page != null) {
                fragments.add(0, page);
                titles.add(0, getString(R.string.qa_home_single_game_tab));
            }
        }
    }
}
