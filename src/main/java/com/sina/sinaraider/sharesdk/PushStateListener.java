/*
 * Declares one callback that delivers a user's push-switch state, keyed by guid.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;

/**
 * 用户push开关状态同步结果，由AccountInfoManager在后台线程分发给实现它的manager。
 */
public interface PushStateListener extends BaseManagerInterface {

    void OnUserPushStateReceived(String guid, String pushState);
}
