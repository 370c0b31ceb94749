/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.ObjectSet;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/** A read-only snapshot of query matches with its own cursor. */
final class ObjectSetImpl<T> extends AbstractList<T> implements ObjectSet<T> {

    private final List<T> items;
    private int cursor;

    ObjectSetImpl(List<T> items) {
        this.items = new ArrayList<T>(items);
    }

    @Override
    public synchronized boolean hasNext() {
        return cursor < items.size();
    }

    @Override
    public synchronized T next() {
        if (cursor >= items.size()) {
            throw new NoSuchElementException();
        }
        return items.get(cursor++);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }
}
