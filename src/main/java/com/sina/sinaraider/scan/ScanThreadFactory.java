/*
 * Makes the scan pool's worker threads daemon threads named "SM Processor" at minimum priority, so
 * they do not keep the JVM from exiting.
 */
package com.sina.sinaraider.scan;

import java.util.concurrent.ThreadFactory;

class ScanThreadFactory implements ThreadFactory {

    ScanThreadFactory(ScanManager managerService) {
        scanManager = managerService;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread th = new Thread(r, "SM Processor");
        th.setDaemon(true);
        th.setPriority(Thread.MIN_PRIORITY);
        return th;
    }

    final ScanManager scanManager;
}
