package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * 用户被封禁的界面监听，由UserBannedNotifier在UI线程调用。
 */
public interface UserBanListener extends BaseUIListener {

    /**
     * 显示封禁提示
     *
     * @param bannedUser 被封禁的用户guid
     * @param bannedMessage 服务器返回的封禁说明
     */
    void showBannedDialog(String bannedUser, String bannedMessage);
}
