/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.config;

/** Settings handed to {@link com.db4o.Db4oEmbedded#openFile}; the app sets none. */
public interface EmbeddedConfiguration {
}
