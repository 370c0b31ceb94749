/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;
import com.db4o.ext.Db4oIOException;
import com.db4o.internal.EmbeddedConfigurationImpl;
import com.db4o.internal.LocalObjectContainer;

/**
 * Factory for embedded (in-process) object containers backed by one file.
 */
public final class Db4oEmbedded {

    private Db4oEmbedded() {
    }

    /** A fresh configuration with default settings. */
    public static EmbeddedConfiguration newConfiguration() {
        return new EmbeddedConfigurationImpl();
    }

    /**
     * Opens (creating it when missing) the database file at {@code databaseFileName}. Containers
     * opened on the same file in one process share one in-memory store and see each other's data.
     *
     * @throws Db4oIOException when the file cannot be read or created, or is not a database file
     */
    public static ObjectContainer openFile(EmbeddedConfiguration config, String databaseFileName) {
        if (databaseFileName == null || databaseFileName.length() == 0) {
            throw new IllegalArgumentException("database file name is empty");
        }
        return LocalObjectContainer.open(databaseFileName);
    }
}
