package com.sina.sinaraider.requestmodel;

import java.util.List;

/**
 * 可关注、可在本机查找的游戏：游戏id和游戏包名
 */
public interface GamePackageModel {

    /**
     * 游戏id，关注请求中使用
     */
    String getGameId();

    /**
     * 游戏的包名，用于在本机已安装的应用中查找该游戏
     */
    List<String> getPackageURL();
}
