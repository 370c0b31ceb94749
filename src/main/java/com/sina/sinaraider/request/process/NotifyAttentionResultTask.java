package com.sina.sinaraider.request.process;

import java.util.List;

/**
 * Description:关注游戏结果GameListCallback的回调函数的执行<br/>
 */
class NotifyAttentionResultTask implements Runnable {
    final GameAttentionManager manager;
    final boolean success;
    final GameListCallback listener;
    final List games;

    NotifyAttentionResultTask(GameAttentionManager manager, boolean success, GameListCallback listener, List games) {
        this.manager = manager;
        this.success = success;
        this.listener = listener;
        this.games = games;
    }

    /**
     * When success is true, the followed games go to onSuccess. Otherwise onFailure is called and
     * games is not passed on.
     */
    public void run() {
        if (success) {
            listener.onSuccess(games);
        } else {
            listener.onFailure();
        }
    }
}
