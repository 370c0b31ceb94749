/*
 * Contract for a stored entity that copies a newer entity's content onto itself.
 */
package com.sina.engine.base.db4o;

/**
 * 可存入对象数据库的实体，更新时把新实体的内容拷贝到已存的实体上
 */
public interface DbEntity<T> {
    void objectUpdate(T newEntity);
}
