/*
 * Tells every registered GameListLoadedListener about a loaded game list. When run, it asks
 * RunningEnvironment for the listeners registered under that interface and calls onGameListLoaded
 * on each with the same games list.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;

import java.util.List;

/**
 * Description:检测到用户的游戏列表<br/>
 */
class NotifyGameListLoadedTask implements Runnable{
    final GameAttentionManager manager;
    final List games;

    NotifyGameListLoadedTask(GameAttentionManager manager, List games) {
        this.manager = manager;
        this.games = games;
    }

    /**
     * The listener set is fetched at run time, so listeners registered after the task was created
     * are included.
     */
    public void run(){
        RunningEnvironment environment = RunningEnvironment.getInstance();
        // Each object is cast to GameListLoadedListener. Every listener receives the same list
        // instance.
        for (Object object : environment.getUIListeners(GameListLoadedListener.class)) {
            GameListLoadedListener listener = (GameListLoadedListener) object;
            listener.onGameListLoaded(games);
        }
    }
}
