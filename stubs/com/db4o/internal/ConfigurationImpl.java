/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.config.Configuration;
import com.db4o.config.ObjectClass;

/** The settings of an open container: per-class settings that have no effect here. */
public final class ConfigurationImpl implements Configuration {

    private static final ObjectClass SETTINGS = new ObjectClassImpl();

    @Override
    public ObjectClass objectClass(Object clazz) {
        return SETTINGS;
    }
}
