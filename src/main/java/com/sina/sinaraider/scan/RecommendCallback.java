/*
 * Callback given to requestRecommendData when a finished scan found no games; it turns the
 * recommendation result into a further finish notification with a recommendation-specific finish
 * type.
 */
package com.sina.sinaraider.scan;

import com.sina.sinaraider.request.process.RaidersHomeGameCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class RecommendCallback implements RaidersHomeGameCallback {

    RecommendCallback(ScanManager manager) {
        this.manager = manager;
    }

    final ScanManager manager;

    @Override
    public void onSuccess(List<RaidersHomeGameModel> list) {
        // recommend success
        manager.setFinishType(ScanManager.SCAN_FINISH_TYPE_RECOMMEND_LIST);
        // 通知前端显示推荐列表
        manager.notifyScanCallbackFinish(list);
    }

    @Override
    public void onFailure() {
        // recommend list empty, notify finished without recommends
        manager.setFinishType(ScanManager.SCAN_FINISH_TYPE_NULL);
        // A null list is passed, so listeners get the empty-result finish type with no
        // recommendations.
        manager.notifyScanCallbackFinish(null);
    }

    /**
     * Reached when the request was not successful; no further finish notification is posted.
     */
    @Override
    public void onEmpty() {
        // do nothing when request failed
    }
}
