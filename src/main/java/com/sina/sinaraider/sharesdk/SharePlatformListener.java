package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * 帐号平台相关的界面提示监听（各页面的宿主Activity实现），在UI线程调用。
 */
public interface SharePlatformListener extends BaseUIListener {

    /**
     * 当前用户的新消息数已更新
     *
     * @param count 新消息数
     */
    void onCountUpdated(int count);

    /**
     * 显示通知对话框
     *
     * @param type 通知类型
     */
    void showNoticeDialog(String type);
}
