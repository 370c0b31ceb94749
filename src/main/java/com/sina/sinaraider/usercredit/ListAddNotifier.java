/*
 * Runnable that hands its list, raw-typed and unchanged, to onListLoaded of each ListListener
 * registered with RunningEnvironment when run() executes.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

import java.util.List;

class ListAddNotifier implements Runnable {
    
    final QaManager owner;
    final List items;

    ListAddNotifier(QaManager owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        for (ListListener listener : RunningEnvironment.getInstance().getUIListeners(
                ListListener.class)) {
            listener.onListLoaded(items);
        }
    }
    
    

}
