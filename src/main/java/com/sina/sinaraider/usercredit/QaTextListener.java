/*
 * Callback receiving a text string, usable both as a manager and as a UI listener.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

public interface QaTextListener extends BaseManagerInterface, BaseUIListener {

    void onTextReceived(String text);
    
}
