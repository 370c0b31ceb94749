/*
 * UI callback receiving two strings, passed as username and distance, plus a count.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface TripleListener extends BaseUIListener {
    
    void onTripleUpdated(String username, String distance, int count);

}
