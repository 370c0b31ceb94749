package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Description:游戏列表结果回调<br/>
 */
public interface GameListResultCallback {
    /**
     *成功回调
     */
    void onSuccess(List<RaidersHomeGameModel> games);

    /**
     * 失败回调
     */
    void onFailure();
}
