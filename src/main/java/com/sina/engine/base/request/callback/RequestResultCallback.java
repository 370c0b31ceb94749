/*
 * Receives each delivered TaskModel copy, posted to the main looper before any DataBackCallback.
 */
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

/**
 * 请求结果的回调，在界面线程调用
 */
public interface RequestResultCallback {
    void resultCallBack(TaskModel taskModel);
}
