package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * 用户登录（新增用户）监听。
 * Managers implementing it are called by UserManager on the thread that received the login
 * result; UI listeners registered under this type are called afterwards on the UI thread by
 * UserAddedNotifier.
 */
public interface UserChangeListener extends BaseManagerInterface, BaseUIListener {

    /**
     * 用户登录成功
     *
     * @param guid 新用户的guid
     * @param platformType 登录所用的平台
     * @param item 新用户资料
     */
    void onUserAdded(String guid, PlatformType platformType, UserItem item);
}
