/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.config;

/**
 * Settings handed to {@link com.db4o.Db4oEmbedded#openFile}. The per-class settings made through
 * {@link #common()} are copied to the container that is opened with it.
 */
public interface EmbeddedConfiguration {

    /** The settings common to all kinds of containers. */
    CommonConfiguration common();
}
