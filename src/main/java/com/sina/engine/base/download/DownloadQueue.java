/*
 * Holds a single flag saying whether downloading over the network is denied; the constructor
 * ignores both of its arguments.
 */
package com.sina.engine.base.download;

import android.content.Context;

/**
 * 下载队列的设置：是否禁止用网络下载（如仅wifi下载图片）
 */
public class DownloadQueue {
    /**
     * Volatile, so a write made on one thread is visible to reads on other threads.
     */
    private volatile boolean networkDenied;

    public DownloadQueue(Context context, int maxRunning) {
    }

    public void setNetworkDenied(boolean networkDenied) {
        this.networkDenied = networkDenied;
    }

    public boolean isNetworkDenied() {
        return networkDenied;
    }
}
