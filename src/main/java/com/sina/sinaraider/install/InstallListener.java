package com.sina.sinaraider.install;

import com.android.overlay.BaseUIListener;

/**
 * 应用安装或卸载后通知界面刷新下载/打开按钮。
 * 界面在RunningEnvironment中以InstallListener.class注册，在UI线程被调用。
 */
public interface InstallListener extends BaseUIListener {

    /**
     * 设备上有应用被安装、替换或卸载
     */
    void onInstallStateChanged();
}
