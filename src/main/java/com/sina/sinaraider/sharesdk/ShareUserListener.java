/*
 * Declares one callback that delivers a user's new-message count, keyed by guid.
 */
package com.sina.sinaraider.sharesdk;

import com.android.overlay.BaseManagerInterface;

/**
 * 用户新消息数同步结果，由AccountInfoManager在后台线程分发给实现它的manager。
 */
public interface ShareUserListener extends BaseManagerInterface {

    void OnUserStatisticsReceived(String guid, int newMsgCount);
}
