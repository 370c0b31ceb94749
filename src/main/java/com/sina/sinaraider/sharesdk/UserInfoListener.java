package com.sina.sinaraider.sharesdk;

/**
 * 用户资料、经验值、新消息数变化的界面监听（账户页使用），在UI线程调用。
 * Name and avatar changes arrive through onUserInfoChanged, inherited from
 * UserInfoChangedListener; a listener registered under both types is told once.
 */
public interface UserInfoListener extends UserInfoChangedListener {

    /**
     * 当前用户的等级、徽章或经验值已改变
     *
     * @param guid 用户guid
     */
    void onUserExperienceChanged(String guid);

    /**
     * 当前用户的新消息数已改变
     *
     * @param guid 用户guid
     */
    void onUserStatisticsChanged(String guid);
}
