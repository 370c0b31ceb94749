package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 10120 routes startup right away; 10122 first waits the splash ad's display seconds. Both
 * do nothing if getActivity() is null or finishing.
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
    		
    		long time = SplashAdManager.DEFAULT_DISPLAY_SECONDS;
    		if (fragment.splashAd != null) {
    			time = fragment.splashAd.getDisplaySeconds();
    		}
			// sleep time
			time *= 1000;
    		// Seconds become milliseconds here: 3 seconds blocks this thread for 3000 ms.
    		try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		
			fragment.routeStartup();
    	}
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
