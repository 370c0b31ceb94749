/*
 * Task callback that also receives each delivered TaskModel copy; RequestDispatcher calls it on
 * the main thread after the result callback.
 */
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.task.BaseTaskCallback;

/**
 * 任务回调，每次结果交付后在界面线程拿到数据
 */
public abstract class DataBackCallback<T> extends BaseTaskCallback {
    public abstract void dataCallBack(T data);
}
