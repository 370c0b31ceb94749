/*
 * UI callback receiving a notice category and its text.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface NoticeListener extends BaseUIListener {

    void onNotice(NoticeType type, String text);
    
}
