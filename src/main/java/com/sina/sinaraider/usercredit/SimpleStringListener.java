package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * PlainNotifier hands its text to onStringReceived unchanged.
 */
public interface SimpleStringListener extends BaseUIListener {

    void onStringReceived(String text);

}
