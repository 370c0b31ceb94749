/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.config.Configuration;
import com.db4o.ext.DatabaseClosedException;
import com.db4o.ext.Db4oException;
import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A container on one database file; see {@link FileStore} for storage and sharing. */
public final class LocalObjectContainer implements ExtObjectContainer {

    private final FileStore store;
    private final ConfigurationImpl configuration = new ConfigurationImpl();
    private volatile boolean closed;

    private LocalObjectContainer(FileStore store) {
        this.store = store;
    }

    /** Opens a container on {@code path}. */
    public static ObjectContainer open(String path) {
        return new LocalObjectContainer(FileStore.acquire(path));
    }

    @Override
    public <T> ObjectSet<T> query(Predicate<T> predicate) {
        return query(predicate, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> ObjectSet<T> query(Predicate<T> predicate, Comparator<T> comparator) {
        checkOpen();
        if (predicate == null) {
            throw new IllegalArgumentException("predicate is null");
        }
        Class<?> extent = predicate.extentType();
        List<T> result = new ArrayList<T>();
        // match() runs outside the store's lock, on a snapshot of the stored objects.
        for (Object candidate : store.objects()) {
            if (!extent.isInstance(candidate)) {
                continue;
            }
            boolean matches;
            try {
                matches = predicate.match((T) candidate);
            } catch (Exception e) {
                matches = false;
            }
            if (matches) {
                result.add((T) candidate);
            }
        }
        if (comparator != null) {
            Collections.sort(result, comparator);
        }
        return new ObjectSetImpl<T>(result);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> ObjectSet<T> query(Class<T> clazz) {
        checkOpen();
        List<T> result = new ArrayList<T>();
        for (Object candidate : store.objects()) {
            if (clazz == null || clazz.isInstance(candidate)) {
                result.add((T) candidate);
            }
        }
        return new ObjectSetImpl<T>(result);
    }

    @Override
    public void store(Object obj) {
        checkOpen();
        if (obj == null) {
            return;
        }
        String json;
        try {
            json = JsonCodec.encode(obj);
        } catch (RuntimeException e) {
            throw new Db4oException("cannot store a " + obj.getClass().getName() + ": " + e, e);
        }
        store.put(obj, json);
    }

    @Override
    public void delete(Object obj) {
        checkOpen();
        if (obj != null) {
            store.remove(obj);
        }
    }

    @Override
    public void commit() {
        checkOpen();
        store.flush();
    }

    @Override
    public boolean close() {
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
        }
        try {
            store.flush();
        } catch (RuntimeException e) {
            // Closing never throws; the failure is reported and the unsaved changes are lost.
            System.err.println("db4o stand-in: cannot write " + store.path() + " on close: " + e);
        } finally {
            store.release();
        }
        return true;
    }

    @Override
    public ExtObjectContainer ext() {
        return this;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public Configuration configure() {
        return configuration;
    }

    private void checkOpen() {
        if (closed) {
            throw new DatabaseClosedException();
        }
    }
}
