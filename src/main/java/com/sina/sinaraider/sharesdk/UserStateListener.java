package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;

/**
 * 用户退出（移除用户）监听。
 * Managers implementing it are called by UserManager on the logging-out thread; UI listeners
 * registered under this type are called afterwards on the UI thread by UserRemovedNotifier.
 */
public interface UserStateListener extends BaseManagerInterface, BaseUIListener {

    /**
     * 用户已退出
     *
     * @param item 退出前的用户资料（副本）
     */
    void onUserRemoved(UserItem item);
}
