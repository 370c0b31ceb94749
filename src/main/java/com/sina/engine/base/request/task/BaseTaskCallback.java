package com.sina.engine.base.request.task;

import com.sina.engine.base.request.model.TaskModel;

/**
 * 任务各步骤的回调，在后台线程调用，子类按需覆盖
 */
public abstract class BaseTaskCallback {

    /** 从本地缓存读：把读到的数据放进taskModel的returnModel */
    public void onLoadCache(TaskModel taskModel) {
    }

    /** 网络请求成功后保存到本地缓存 */
    public void onSaveCache(TaskModel taskModel) {
    }

    /** 网络请求成功 */
    public void onSuccess(TaskModel taskModel) {
    }

    /** 网络请求失败或结果码不是成功 */
    public void onFailure(TaskModel taskModel) {
    }

    /** 网络不通时的兜底，可从本地取数据 */
    public void onFallback(TaskModel taskModel) {
    }
}
