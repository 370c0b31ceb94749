/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.config;

/** The live settings of an open container, from {@code container.ext().configure()}. */
public interface Configuration {

    /** Settings for a class, given as a {@link Class} or a fully qualified class name. */
    ObjectClass objectClass(Object clazz);
}
