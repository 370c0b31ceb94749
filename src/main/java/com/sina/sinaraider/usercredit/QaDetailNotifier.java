/*
 * Runnable that delivers one snapshot of detail data to every registered DetailListener through
 * onDetailUpdated, passing the seven captured values in constructor order. All fields are final,
 * so the snapshot cannot change between construction and dispatch.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;

class QaDetailNotifier implements Runnable {
    
    final QaManager owner;
    final String title;
    final String content;
    final String image;
    final boolean detail;
    final boolean finished;
    final int number;
    final int total;

    /**
     * The argument order must match onDetailUpdated: title, content, image, detail, finished,
     * number, total. Swapping the two booleans or the two ints still compiles but sends the wrong
     * values.
     */
    QaDetailNotifier(QaManager owner, String title, String content, String image, boolean detail, boolean finished, int number, int total) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.image = image;
        this.detail = detail;
        this.finished = finished;
        this.number = number;
        this.total = total;
    }

    @Override
    public void run() {

        for (DetailListener listener : RunningEnvironment.getInstance().getUIListeners(
                DetailListener.class)) {
            listener.onDetailUpdated(title, content, image, detail, finished, number, total);
        }

    }
    
    

}
