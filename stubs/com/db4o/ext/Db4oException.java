/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.ext;

/** Base of the database's unchecked exceptions. */
public class Db4oException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public Db4oException(String message) {
        super(message);
    }

    public Db4oException(String message, Throwable cause) {
        super(message, cause);
    }
}
