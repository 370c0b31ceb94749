package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.R;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * 单机版的问答首页：只有一个游戏，直接显示该游戏的主页
 */
public class QaHomeFragment2 extends BaseQaTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.single_game_qa_home;
    }

    @Override
    void initViews(View rootView) {
        SingleGameBaseFragment page = QaManager.getInstance().getSingleGamePageFragment();
        if (page != null) {
            getChildFragmentManager().beginTransaction().add(R.id.single_game_page_container, page).commit();
        }
    }
}
