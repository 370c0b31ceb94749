/*
 * Gives managers a single callback that carries a user's guid, name and avatar address.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;

/**
 * 用户资料（昵称、头像）同步结果，由AccountInfoManager在后台线程分发给实现它的manager。
 */
public interface ExperienceListener extends BaseManagerInterface {

    void onUserInfoReceived(String guid, String name, String headUrl);
}
