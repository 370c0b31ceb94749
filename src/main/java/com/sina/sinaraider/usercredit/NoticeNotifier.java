/*
 * Runnable that forwards its notice type and text unchanged to onNotice of every NoticeListener
 * registered with RunningEnvironment when run() executes.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class NoticeNotifier implements Runnable {
    
    final QaManager owner;
    final NoticeType type;
    final String text;

    NoticeNotifier(QaManager owner, NoticeType type, String text) {
        this.owner = owner;
        this.type = type;
        this.text = text;
    }

    @Override
    public void run() {
        for (NoticeListener listener : RunningEnvironment.getInstance().getUIListeners(
                NoticeListener.class)) {
            listener.onNotice(type, text);
        }
    }
    
}
