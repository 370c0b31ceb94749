/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.config.EmbeddedConfiguration;

/** Configuration returned by {@code Db4oEmbedded.newConfiguration()}. */
public final class EmbeddedConfigurationImpl implements EmbeddedConfiguration {
}
