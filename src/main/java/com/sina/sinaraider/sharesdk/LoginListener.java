package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseUIListener;
import com.sina.sinagame.share.platforms.PlatformType;

/**
 * 登录结果回调，在UI线程调用。
 * The callback given to UserManager.login is told first; UI listeners registered under this type
 * are told afterwards (the callback itself only once).
 */
public interface LoginListener extends BaseUIListener {

    /**
     * 登录失败
     *
     * @param account 登录所用的帐号
     * @param platformType 登录平台
     * @param code 服务器返回码，网络失败时可能为空
     * @param message 失败原因，不为空
     */
    void onLoginFailed(String account, PlatformType platformType, String code, String message);

    /**
     * 登录成功（返回码200，或3001：用户已被封禁）
     *
     * @param account 登录所用的帐号
     * @param platformType 登录平台
     * @param userItem 登录后的用户资料
     * @param code 服务器返回码
     * @param message 服务器返回的信息
     */
    void onLoginSuccess(String account, PlatformType platformType, UserItem userItem, String code, String message);
}
