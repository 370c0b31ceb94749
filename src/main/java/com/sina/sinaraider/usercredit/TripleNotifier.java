/*
 * Runnable that calls onTripleUpdated on each registered TripleListener with from, to and count,
 * in that order. It adds an integer count to the pair of strings that PairNotifier sends.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class TripleNotifier implements Runnable {
    
    final QaManager owner;
    final String from;
    final String to;
    final int count;


    TripleNotifier(QaManager owner, String from, String to, int count) {
        this.owner = owner;
        this.from = from;
        this.to = to;
        this.count = count;
    }

    @Override
    public void run() {
        for (TripleListener listener : RunningEnvironment.getInstance().getUIListeners(
                TripleListener.class)) {
            listener.onTripleUpdated(from, to, count);
        }
    }

}
