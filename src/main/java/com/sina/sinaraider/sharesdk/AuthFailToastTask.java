/*
 * Runnable that shows a short toast on the application context saying platform authorization
 * failed; callers post it to the UI thread.
 */
package com.sina.sinaraider.sharesdk;

import android.widget.Toast;

import com.android.overlay.RunningEnvironment;

class AuthFailToastTask implements Runnable {
    
    @Override
    public void run() {
        Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(), "平台授权失败", Toast.LENGTH_SHORT).show();
    }
    
}
