package com.sina.sinaraider.request.process;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

/**
 * Description:游戏列表被修改的回调函数<br/>
 */
public interface GameListModifiedListener extends BaseManagerInterface, BaseUIListener {
    /**
     * 当前游戏列表被改变的回调
     */
    void onGameListModified();
}
