/*
 * Signals that the game list has changed. When run, it calls onGameListModified on every
 * GameListModifiedListener that RunningEnvironment has registered at that moment. No data goes
 * with the call.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;

/**
 * Description:通知程序自己的游戏列表改变<br/>
 */
class NotifyGameListModifiedTask implements Runnable{
    final GameAttentionManager manager;
    NotifyGameListModifiedTask(GameAttentionManager manager) {
        this.manager = manager;
    }

    /**
     * The listeners are looked up when run executes and not when the task is built.
     */
    public void run(){
        RunningEnvironment environment = RunningEnvironment.getInstance();
        // Listeners are called one after another in the order getUIListeners returns them.
        for (Object object : environment.getUIListeners(GameListModifiedListener.class)) {
            GameListModifiedListener listener = (GameListModifiedListener) object;
            listener.onGameListModified();
        }
    }
}
