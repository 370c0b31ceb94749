/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.config;

/**
 * Settings for one stored class. The cascade switches are accepted and have no effect: this store
 * always saves an object together with everything it references, so storing or deleting an object
 * already behaves as if cascading were on for the objects it holds.
 */
public interface ObjectClass {

    /** Whether storing an object of this class also updates the objects it references. */
    void cascadeOnUpdate(boolean flag);

    /** Whether deleting an object of this class also deletes the objects it references. */
    void cascadeOnDelete(boolean flag);
}
