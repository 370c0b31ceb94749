package com.sina.sinaraider.sharesdk;

/**
 * 登录、退出两类事件的合并监听。
 * A UI listener registered under this type alone receives both onUserAdded and onUserRemoved;
 * the notifiers call each listener once even when it is also registered under
 * UserChangeListener or UserStateListener.
 */
public interface UserAddRemoveListener extends UserChangeListener, UserStateListener {
}
