/*
 * Listener for home-page game data, with separate outcomes for a list result, a failure and an
 * empty result.
 */
package com.sina.sinaraider.request.process;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * app首页游戏数据的回调接口
 */
public interface RaidersHomeGameCallback {
    void onSuccess(List<RaidersHomeGameModel> data);

    void onFailure();
    
    void onEmpty();

}
