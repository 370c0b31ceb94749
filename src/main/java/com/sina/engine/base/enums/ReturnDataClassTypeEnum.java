package com.sina.engine.base.enums;

/**
 * 返回数据的类型：object单个model，list为model列表，generic不解析成model
 */
public enum ReturnDataClassTypeEnum {
    object, list, generic
}
