package com.sina.sinaraider.request.process;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Description:游戏列表加载成功回调<br/>
 */
public interface GameListLoadedListener extends BaseManagerInterface, BaseUIListener {
    /**
     *游戏列表加载成功
     */
    void onGameListLoaded(List<RaidersHomeGameModel> games);
}
