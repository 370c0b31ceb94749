/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.config.CommonConfiguration;
import com.db4o.config.Configuration;
import com.db4o.config.ObjectClass;

import java.util.LinkedHashMap;
import java.util.Map;

/** Per-class settings, keyed by fully qualified class name. */
public final class ConfigurationImpl implements Configuration, CommonConfiguration {

    private final Map<String, ObjectClassImpl> classes = new LinkedHashMap<String, ObjectClassImpl>();

    @Override
    public synchronized ObjectClass objectClass(Object clazz) {
        String name = nameOf(clazz);
        ObjectClassImpl oc = classes.get(name);
        if (oc == null) {
            oc = new ObjectClassImpl(name);
            classes.put(name, oc);
        }
        return oc;
    }

    /** The settings recorded for a class, or null. */
    public synchronized ObjectClassImpl settingsFor(String className) {
        return classes.get(className);
    }

    synchronized ConfigurationImpl copy() {
        ConfigurationImpl c = new ConfigurationImpl();
        for (ObjectClassImpl oc : classes.values()) {
            c.classes.put(oc.getName(), oc.copy());
        }
        return c;
    }

    private static String nameOf(Object clazz) {
        if (clazz instanceof Class) {
            return ((Class<?>) clazz).getName();
        }
        if (clazz instanceof String && ((String) clazz).length() > 0) {
            return (String) clazz;
        }
        throw new IllegalArgumentException("objectClass expects a Class or a class name: " + clazz);
    }
}
