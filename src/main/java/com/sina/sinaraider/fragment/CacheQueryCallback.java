/*
 * Compares every pair of mash-up models as equal, so a stable sort leaves their existing order
 * unchanged; the owner fragment is kept but compare does not use it.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderMashUpModel;

import java.util.Comparator;

/**
 * 攻略专区缓存查询的排序：同一游戏只存一条，保持存入的顺序
 */
class CacheQueryCallback implements Comparator<RaiderMashUpModel> {

    final RaiderMashUpFragment owner;

    CacheQueryCallback(RaiderMashUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(RaiderMashUpModel model1, RaiderMashUpModel model2) {
        return 0;
    }
}
