/*
 * Runnable that shows a short toast on the application context saying the platform failed to fetch
 * user info; it is posted to the UI thread on action 6 errors.
 */
package com.sina.sinaraider.sharesdk;

import android.widget.Toast;

import com.android.overlay.RunningEnvironment;

class FetchUserInfoFailToastTask implements Runnable {

    
    FetchUserInfoFailToastTask() {
        
    }

    @Override
    public void run() {
        Toast.makeText(RunningEnvironment.getInstance().getApplicationContext(), "平台获取用户信息失败", Toast.LENGTH_SHORT).show();
    }
    
}
