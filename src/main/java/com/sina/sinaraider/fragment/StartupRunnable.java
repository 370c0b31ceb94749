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
        // Pads startup to at least one second. If startAppLogic took 300 ms, it sleeps 700 ms;
        // past 1000 ms the offset is negative and there is no sleep.
        long sleepTime = offset >= 0 ? offset : 0;
        try {
            Thread.sleep(sleepTime);
            LogUtils.d("ADLOG", "start fragment sleeptime:" + sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        fragment.routeStartup();
    }
}
