/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.ext;

/** An operation was called on a closed container. */
public class DatabaseClosedException extends Db4oException {

    private static final long serialVersionUID = 1L;

    public DatabaseClosedException() {
        super("database is closed");
    }
}
