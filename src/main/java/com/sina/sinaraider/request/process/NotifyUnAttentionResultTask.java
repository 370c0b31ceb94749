package com.sina.sinaraider.request.process;

import java.util.List;

/**
 * Description:取消关注结果GameListResultCallback的回调函数的执行<br/>
 */
class NotifyUnAttentionResultTask implements Runnable {
    final GameAttentionManager manager;
    final boolean success;
    final GameListResultCallback listener;
    final List games;

    NotifyUnAttentionResultTask(GameAttentionManager manager, boolean success, GameListResultCallback listener, List games) {
        this.manager = manager;
        this.success = success;
        this.listener = listener;
        this.games = games;
    }

    /**
     * When success is true, the unfollowed games go to onSuccess. Otherwise onFailure is called
     * and games is ignored.
     */
    public void run() {
        if (success) {
            listener.onSuccess(games);
        } else {
            listener.onFailure();
        }
    }
}
