package com.sina.sinaraider.fragment;

import com.android.overlay.utils.LogUtils;

class StartupRunnable implements Runnable {
    final MainFragment fragment;

    StartupRunnable(MainFragment mainFragment)
    {
        this.fragment = mainFragment;
    }

    public void run()
    {

        long startTime = System.currentTimeMillis();

        // 启动应用
        this.fragment.startAppLogic();

        // APP已经init了
        this.fragment.appStarted = true;

        // 启动过程至少持续1秒
        long offset = 1000 - (System.currentTimeMillis() - startTime);
        // Pads startup to at least one second. If startAppLogic took 300 ms, routing waits 700 ms;
        // past 1000 ms the offset is negative and there is no wait. The wait is the handler's
        // 10122 marked waited, so this thread is not blocked.
        long sleepTime = offset >= 0 ? offset : 0;
        LogUtils.d("ADLOG", "start fragment sleeptime:" + sleepTime);
        fragment.mainHandler.sendMessageDelayed(fragment.mainHandler.obtainMessage(10122, 1, 0), sleepTime);
    }
}
