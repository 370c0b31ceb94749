package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10120 routes startup right away; 10122 first waits the splash ad's display seconds, by
 * coming back marked waited (arg1 1). Both do nothing if getActivity() is null or finishing.
 */
class MainHandlerCallback implements Handler.Callback {
    final MainFragment fragment;

    MainHandlerCallback(MainFragment mainFragment)
    {
        this.fragment = mainFragment;
    }

    public boolean handleMessage(Message message)
    {
    	if (message.what == 10120) {
    		if (this.fragment.getActivity() == null) return false;
    		if (this.fragment.getActivity().isFinishing()) return false;
    		
			fragment.showStartFragment();
    		
			fragment.routeStartup();
    	} else if (message.what == 10122) {

    		if (this.fragment.getActivity() == null) return false;
    		if (this.fragment.getActivity().isFinishing()) return false;
    		
    		if (message.arg1 == 0) {
    			long time = SplashAdManager.DEFAULT_DISPLAY_SECONDS;
    			if (fragment.splashAd != null) {
    				time = fragment.splashAd.getDisplaySeconds();
    			}
				// wait time
				time *= 1000;
    			// Seconds become milliseconds here: 3 seconds sends the message again, marked waited,
    			// 3000 ms later, and the looper keeps running meanwhile.
    			fragment.mainHandler.sendMessageDelayed(fragment.mainHandler.obtainMessage(10122, 1, 0), time);
    			return false;
    		}
    		
			fragment.routeStartup();
    	}
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
