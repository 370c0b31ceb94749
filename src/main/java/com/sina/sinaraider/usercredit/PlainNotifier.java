/*
 * Runnable that passes its text to onStringReceived of every SimpleStringListener registered with
 * RunningEnvironment when run() executes.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class PlainNotifier implements Runnable {
    
    final QaManager owner;
    final String text;


    PlainNotifier(QaManager owner, String text) {
        this.owner = owner;
        this.text = text;
    }
    
    

    @Override
    public void run() {
        for (SimpleStringListener listener : RunningEnvironment.getInstance().getUIListeners(
                SimpleStringListener.class)) {
            listener.onStringReceived(text);
        }
    }

   

}
