/*
 * Only list changes parsing: parseData builds a List for it and one object otherwise.
 */
package com.sina.engine.base.enums;

/**
 * 返回数据的类型：object单个model，list为model列表，generic不限定结构（没有model类时不解析）
 */
public enum ReturnDataClassTypeEnum {
    object, list, generic
}
