/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.ext;

import com.db4o.ObjectContainer;
import com.db4o.config.Configuration;

/** Extended functions of an {@link ObjectContainer}. */
public interface ExtObjectContainer extends ObjectContainer {

    /** Whether this container has been closed. */
    boolean isClosed();

    /** The live settings of this container. */
    Configuration configure();
}
