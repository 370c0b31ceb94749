/*
 * A read view of the current search conditions, plus setMode so the mode can be switched and
 * onResultItemClicked as a hook run before a result's detail opens.
 */
package com.sina.sinaraider.fragment;

/**
 * 搜索条件：由承载搜索结果页的Fragment实现，结果页和各结果Tab从这里读取当前的搜索词、类型和模式
 */
public interface SearchParams {

    /**
     * 搜索类型，2为攻略和问题两个Tab
     */
    int getSearchType();

    /**
     * 当前模式：1攻略，2问题
     */
    int getMode();

    void setMode(int mode);

    /**
     * 当前搜索词，还没有搜索时为空
     */
    String getKeyword();

    /**
     * 限定的游戏（请求的relatedGame），不限定时为空
     */
    String getSearchCategory();

    /**
     * 限定游戏的名称，显示在结果页顶部；不限定时为null
     */
    String getSearchTag();

    /**
     * 限定游戏的id
     */
    String getGameId();

    /**
     * 结果页是否显示搜到的游戏
     */
    boolean isShowGameResult();

    /**
     * 点击了一条搜索结果，在打开详情之前调用
     */
    void onResultItemClicked();
}
