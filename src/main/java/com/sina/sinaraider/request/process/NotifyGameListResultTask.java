/*
 * Delivers the outcome of a game-list request to a GameListResultCallback when run. A true success
 * flag passes the stored games to onSuccess. A false flag calls onFailure with no data.
 */
package com.sina.sinaraider.request.process;

import java.util.List;

/**
 * Description:GameListResultCallback的回调函数的执行<br/>
 */
class NotifyGameListResultTask implements Runnable {
    /**
     * Kept with the task. run uses only success, listener and games.
     */
    final GameAttentionManager manager;
    final boolean success;
    final GameListResultCallback listener;
    final List games;

    NotifyGameListResultTask(GameAttentionManager manager, boolean success, GameListResultCallback listener, List games) {
        this.manager = manager;
        this.success = success;
        this.listener = listener;
        this.games = games;
    }

    /**
     * The listener must be non-null. On failure, games is not passed on.
     */
    public void run() {
        if (success) {
            listener.onSuccess(games);
        } else {
            listener.onFailure();
        }
    }
}
