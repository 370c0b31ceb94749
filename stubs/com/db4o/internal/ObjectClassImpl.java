/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.config.ObjectClass;

/** The settings of one class; remembered, see {@link ObjectClass} for their effect. */
public final class ObjectClassImpl implements ObjectClass {

    private final String name;
    private volatile boolean cascadeOnUpdate;
    private volatile boolean cascadeOnDelete;
    private volatile boolean cascadeOnActivate;

    ObjectClassImpl(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void cascadeOnUpdate(boolean flag) {
        cascadeOnUpdate = flag;
    }

    @Override
    public void cascadeOnDelete(boolean flag) {
        cascadeOnDelete = flag;
    }

    @Override
    public void cascadeOnActivate(boolean flag) {
        cascadeOnActivate = flag;
    }

    public boolean isCascadeOnUpdate() {
        return cascadeOnUpdate;
    }

    public boolean isCascadeOnDelete() {
        return cascadeOnDelete;
    }

    public boolean isCascadeOnActivate() {
        return cascadeOnActivate;
    }

    ObjectClassImpl copy() {
        ObjectClassImpl c = new ObjectClassImpl(name);
        c.cascadeOnUpdate = cascadeOnUpdate;
        c.cascadeOnDelete = cascadeOnDelete;
        c.cascadeOnActivate = cascadeOnActivate;
        return c;
    }
}
