package com.sina.sinaraider.usercredit;

/**
 * 问题详情页中回答行的类别：热门回答、最新回答，以及两者都为空时的占位行。
 * EMPTY.name()也用作占位行的id。
 */
public enum QuestionType {

    /** 热门回答 */
    HOT,

    /** 最新回答 */
    NEW,

    /** 没有回答时的占位行 */
    EMPTY

}
