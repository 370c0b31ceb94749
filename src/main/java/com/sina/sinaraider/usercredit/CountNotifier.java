/*
 * Runnable that passes its from, to and count values unchanged to onCountChanged of each
 * CountListener registered with RunningEnvironment when run() executes. The values are captured as
 * final fields at construction, so later changes elsewhere cannot alter what is sent.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class CountNotifier implements Runnable {
    
    final QaManager owner;
    final String from;
    final String to;
    final int count;


    CountNotifier(QaManager owner, String from, String to, int count) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.count = count;
    }

    @Override
    public void run() {
        for (CountListener listener : RunningEnvironment.getInstance().getUIListeners(
                CountListener.class)) {
            listener.onCountChanged(from, to, count);
        }
    }

}
