/*
 * Untyped db4o predicate whose subclasses decide a match from the raw candidate object.
 */
package com.sina.engine.base.db4o;

import com.db4o.query.Predicate;

/**
 * 不带类型的查询条件，按对象本身判断
 */
@SuppressWarnings("rawtypes")
public abstract class Querier extends Predicate {
    public abstract boolean match(Object candidate);
}
