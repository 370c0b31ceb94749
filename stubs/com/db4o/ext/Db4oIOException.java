/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.ext;

/** The database file could not be read, written or created, or is not a database file. */
public class Db4oIOException extends Db4oException {

    private static final long serialVersionUID = 1L;

    public Db4oIOException(String message) {
        super(message);
    }

    public Db4oIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
