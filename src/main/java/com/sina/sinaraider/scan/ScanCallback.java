package com.sina.sinaraider.scan;

import com.android.overlay.BaseManagerInterface;
import com.android.overlay.BaseUIListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * Methods are invoked on the UI thread by the notify tasks, for every registered listener.
 */
public interface ScanCallback extends BaseManagerInterface, BaseUIListener {

    /**
     * 扫描开始时调用
     */
    void onStart(int scanType);

    /**
     * 扫描完成时调用
     * 
     * @param finishType
     *            参考ScanManager.SCAN_FINISH_TYPE_NORMAL等变量
     * @param scanList
     *            扫描到的未关注游戏列表
     * @param installAppList
     *            推荐游戏列表，可为null
     */
    void onFinished(List<RaidersHomeGameModel> scanList, int finishType,
            List<RaidersHomeGameModel> installAppList);

    /**
     * 扫描的游戏个数改变时调用
     * 
     * @param count
     *            新的数量
     * @param changePosition
     *            最新修改的数据对象
     */
    void onScanNumChanged(int count, Object changePosition);

    /**
     * 扫描进度改变时调用
     * 
     * @param progress
     *            进度百分比（0%~100%）
     */
    void onProgress(double progress);

    /**
     * 扫描中止时调用
     * 
     * @param scanList
     *            扫描到的未关注游戏列表
     * @param progress
     *            扫描进度
     */
    void onInterrupted(List<RaidersHomeGameModel> scanList, double progress);
}
