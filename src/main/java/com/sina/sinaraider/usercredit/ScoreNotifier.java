/*
 * Runnable that forwards its from, to and score values unchanged to onScoreChanged of each
 * ScoreListener registered when run() executes. It mirrors CountNotifier but targets score
 * listeners.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class ScoreNotifier implements Runnable {
    
    final QaManager owner;
    final String from;
    final String to;
    final int score;


    ScoreNotifier(QaManager owner, String from, String to, int score) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.score = score;
    }

    @Override
    public void run() {
        for (ScoreListener listener : RunningEnvironment.getInstance().getUIListeners(
                ScoreListener.class)) {
            listener.onScoreChanged(from, to, score);
        }
    }

}
