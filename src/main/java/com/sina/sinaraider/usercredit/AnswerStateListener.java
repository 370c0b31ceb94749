/*
 * UI callbacks telling listeners whether an answer was accepted or rejected, each with a message.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface AnswerStateListener extends BaseUIListener {

    void onAnswerAccepted(String message);
    
    void onAnswerRejected(String message);

   

}
