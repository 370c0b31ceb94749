/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

import java.util.Comparator;

/**
 * An open database. Every operation except {@link #close()} and {@code ext().isClosed()} throws
 * {@link com.db4o.ext.DatabaseClosedException} once the container is closed.
 */
public interface ObjectContainer {

    /**
     * The stored objects that are instances of the predicate's extent type and for which
     * {@link Predicate#match} returns true (a match that throws counts as false), in storage order.
     */
    <T> ObjectSet<T> query(Predicate<T> predicate);

    /** As {@link #query(Predicate)}, then sorted (stably) by {@code comparator} when it is not null. */
    <T> ObjectSet<T> query(Predicate<T> predicate, Comparator<T> comparator);

    /** All stored instances of {@code clazz} (all stored objects when it is null), in storage order. */
    <T> ObjectSet<T> query(Class<T> clazz);

    /**
     * Stores a new object, or updates an object already in this database (same reference, e.g. one
     * returned by a query). The state at the time of the call is what a later commit writes.
     */
    void store(Object obj);

    /** Removes the object (by reference) from the database; unknown objects are ignored. */
    void delete(Object obj);

    /** Writes the database file when something was stored or deleted since the last write. */
    void commit();

    /**
     * Commits and closes this container. Returns true when it was open, false when already closed.
     */
    boolean close();

    /** The extended interface of this container. */
    ExtObjectContainer ext();
}
