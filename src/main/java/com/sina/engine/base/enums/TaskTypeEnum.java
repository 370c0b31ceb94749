/*
 * Data sources a task tries in order; each delivered result is also tagged with one.
 */
package com.sina.engine.base.enums;

/**
 * 任务的取数方式：内存、数据库、网络
 */
public enum TaskTypeEnum {
    getMemory, getDb, getNet
}
