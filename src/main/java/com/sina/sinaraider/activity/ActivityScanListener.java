/*
 * Listens for scan results on behalf of one page and hands newly found games to that page's
 * showGameList.
 */
package com.sina.sinaraider.activity;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanCallbackAdapter;
import com.sina.sinaraider.scan.ScanManager;

import java.util.List;

/**
 * 每个页面的扫描监听：扫描正常完成并找到未关注的游戏时，由当前页面提示找到的个数。
 * 页面在onResume注册、onPause注销，所以只有前台页面会提示。
 */
class ActivityScanListener extends ScanCallbackAdapter {

    final BaseFragmentActivity activity;

    ActivityScanListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished(List<RaidersHomeGameModel> scanList, int finishType,
            List<RaidersHomeGameModel> installAppList) {
        // A page that is closing shows nothing, so the result is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // Only a normal finish with at least one game leads to the prompt. Other finish types, a
        // null list and an empty list are ignored.
        if (finishType == ScanManager.SCAN_FINISH_TYPE_NORMAL && scanList != null && scanList.size() > 0) {
            activity.showGameList(scanList);
        }
    }
}
