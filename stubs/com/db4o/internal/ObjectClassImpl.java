/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.config.ObjectClass;

/** Class settings that are accepted and ignored; see {@link ObjectClass} for why. */
final class ObjectClassImpl implements ObjectClass {

    @Override
    public void cascadeOnUpdate(boolean flag) {
    }

    @Override
    public void cascadeOnDelete(boolean flag) {
    }
}
