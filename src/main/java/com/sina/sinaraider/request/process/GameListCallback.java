package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Description:游戏列表回调<br/>
 */
public interface GameListCallback {
    /**
     *成功回调
     */
    void onSuccess(List<RaidersHomeGameModel> games);

    /**
     * 失败回调
     */
    void onFailure();
}
