package com.sina.sinaraider.versionupdate;

import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;

/**
 * 版本检查结果的监听。页面在RunningEnvironment中以VersionUpdateListener.class注册，在UI线程被调用。
 */
public interface VersionUpdateListener extends BaseUIListener {

    /**
     * 版本检查完成
     *
     * @param errorCode   VersionUpdateManager.ERROR_NONE表示检查成功，其他为失败
     * @param versionCode 服务器上最新的版本号，失败时为0
     * @param model       服务器返回的版本信息，失败时为null
     */
    void handleVersionUpdate(int errorCode, int versionCode, VersionUpdateModel model);
}
