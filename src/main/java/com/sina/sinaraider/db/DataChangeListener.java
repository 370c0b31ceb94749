package com.sina.sinaraider.db;

import com.android.overlay.BaseUIListener;

/**
 * 本地数据变化的监听。界面在RunningEnvironment中以DataChangeListener.class注册，在UI线程被调用。
 */
public interface DataChangeListener extends BaseUIListener {

    /**
     * 清除缓存完成（缓存数据库已删除）
     */
    void onClearFinished();
}
