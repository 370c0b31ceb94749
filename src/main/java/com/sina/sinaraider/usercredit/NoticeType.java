package com.sina.sinaraider.usercredit;

/**
 * 消息（通知）所指向内容的类别。详情页读取内容后通过QaManager.notifyQaReaded标记已读，
 * NoticeListener收到的类别即为此处的值。
 */
public enum NoticeType {

    /** 游戏详情 */
    GAME,

    /** 攻略文章 */
    RAIDER,

    /** 问题 */
    QUESTION,

    /** 回答 */
    ANSWER

}
