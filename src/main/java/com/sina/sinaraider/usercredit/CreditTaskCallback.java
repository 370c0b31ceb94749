/*
 * A single no-argument callback; the call carries no data with it.
 */
package com.sina.sinaraider.usercredit;

/**
 * 游戏列表从网络加载完成且有数据时回调，缓存命中不回调。
 */
public interface CreditTaskCallback {

    void onDataLoaded();

}
