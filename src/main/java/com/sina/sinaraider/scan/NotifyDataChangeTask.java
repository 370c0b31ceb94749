/*
 * Runnable that delivers a recommendation request result to a RaidersHomeGameCallback on the UI
 * thread, choosing one of its three methods.
 */
package com.sina.sinaraider.scan;

import com.sina.sinaraider.request.process.RaidersHomeGameCallback;

import java.util.List;

class NotifyDataChangeTask implements Runnable {

    NotifyDataChangeTask(ScanManager manager, boolean isSuccess, List list,
            RaidersHomeGameCallback callback) {
        this.manager = manager;
        this.isSuccess = isSuccess;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Success with a non-empty list calls onSuccess, and success with a null or empty list
        // calls onFailure. Any unsuccessful request calls onEmpty and ignores the list.
        if (isSuccess) {
            if (list != null && list.size() > 0) {
                callback.onSuccess(list);
            } else {
                callback.onFailure();
            }
        } else {
            callback.onEmpty();
        }
    }

    final ScanManager manager;

    final boolean isSuccess;

    final List list;

    final RaidersHomeGameCallback callback;
}
