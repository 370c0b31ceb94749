/*
 * Subclasses supply beforeRequest, which runs on each cache load before the parent's onLoadCache.
 * The parent is constructed with a null argument.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;

/**
 * 首页游戏列表请求的任务回调：本地数据经PublicDBUtils读写（RaidersHomeTaskCallback），
 * 读本地数据之前先调用beforeRequest。
 */
abstract class RequestTaskCallBack extends RaidersHomeTaskCallback {

    RequestTaskCallBack() {
        super(null);
    }

    public abstract void beforeRequest();

    @Override
    public void onLoadCache(TaskModel taskModel) {
        beforeRequest();
        super.onLoadCache(taskModel);
    }
}
