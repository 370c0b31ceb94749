/*
 * UI callback carrying a score for a from/to pair of strings.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

public interface ScoreListener extends BaseUIListener {
    
    void onScoreChanged(String from, String to, int score);
    

}
