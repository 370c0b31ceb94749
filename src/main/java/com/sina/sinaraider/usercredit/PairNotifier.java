/*
 * Runnable that calls onPairUpdated on each registered PairListener, with its from field as the
 * first argument and its to field as the second.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class PairNotifier implements Runnable {
    
    final QaManager owner;
    final String from;
    final String to;


    PairNotifier(QaManager owner, String from, String to) {
        this.owner = owner;
        this.from = from;
        this.to = to;
    }
    
    

    @Override
    public void run() {
        for (PairListener listener : RunningEnvironment.getInstance().getUIListeners(
                PairListener.class)) {
            listener.onPairUpdated(from, to);
        }
    }

   

}
