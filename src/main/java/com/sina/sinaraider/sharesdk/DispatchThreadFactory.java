package com.sina.sinaraider.sharesdk;

import java.util.concurrent.ThreadFactory;

class DispatchThreadFactory implements ThreadFactory {

    DispatchThreadFactory(AccountInfoManager manager) {
        accountInfoManager = manager;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Daemon threads do not keep the process alive, and the low priority leaves CPU time to
        // the UI.
        Thread th = new Thread(r, "AI Dispatcher");
        th.setDaemon(true);
        th.setPriority(Thread.MIN_PRIORITY);
        return th;
    }

    final AccountInfoManager accountInfoManager;
}
