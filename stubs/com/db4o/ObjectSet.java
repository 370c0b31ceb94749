/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o;

import java.util.Iterator;
import java.util.List;

/**
 * A read-only query result: a list of the matches that is also its own cursor
 * ({@link #hasNext()}/{@link #next()} walk it once from the start).
 * Modifying operations throw {@link UnsupportedOperationException}.
 */
public interface ObjectSet<T> extends List<T>, Iterator<T> {

    /** Whether the cursor has another object. */
    @Override
    boolean hasNext();

    /** The next object of the cursor. */
    @Override
    T next();

    /** Number of objects in the result. */
    @Override
    int size();

    /** The object at {@code index}, independent of the cursor. */
    @Override
    T get(int index);
}
