package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;

/**
 * 用户资料（昵称、头像）变化的界面监听，由UserInfoChangedNotifier在UI线程调用。
 */
public interface UserInfoChangedListener extends BaseUIListener {

    /**
     * 当前用户的昵称或头像已改变
     *
     * @param guid 用户guid
     */
    void onUserInfoChanged(String guid);
}
