/*
 * UI callback receiving two strings, passed as username and distance.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface PairListener extends BaseUIListener {
    
    void onPairUpdated(String username, String distance);

    

}
