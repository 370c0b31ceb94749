/*
 * Creates the detail fragment's worker threads: each is named "NEWS Processor", is a daemon so it
 * does not keep the JVM running, and runs at minimum priority.
 */
package com.sina.sinaraider.fragment;

import java.util.concurrent.ThreadFactory;

class NewsThreadFactory implements ThreadFactory {
		
    NewsThreadFactory(RaiderDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "NEWS Processor");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        
        return t;
    }
     
     final RaiderDetailFragment fragment;
}
