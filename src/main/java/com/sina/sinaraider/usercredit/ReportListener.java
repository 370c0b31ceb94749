/*
 * Callback receiving a report with its from and to strings, usable both as a manager and as a UI
 * listener.
 */
package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

public interface ReportListener extends BaseManagerInterface, BaseUIListener {

    void onReportSent(String from, String to, String report);
    
}
