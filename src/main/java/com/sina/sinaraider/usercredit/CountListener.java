/*
 * UI callback carrying a count for a from/to pair of strings.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface CountListener extends BaseUIListener {

    void onCountChanged(String from, String to, int count); 
    
}
