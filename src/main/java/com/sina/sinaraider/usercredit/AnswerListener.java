/*
 * Callback for a saved answer text; StringNotifier delivers it to each registered UI listener of
 * this type.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

public interface AnswerListener extends BaseManagerInterface, BaseUIListener {

    void onAnswerSaved(String answer);
    
}
