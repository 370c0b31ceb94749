/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.db4o.ext.Db4oIOException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The objects of one database file, shared by every container open on that file in this process
 * (one instance per canonical path, reference counted; dropped when the last container closes, so
 * the next open reads the file again).
 *
 * <p>File format (UTF-8 text): a header line, then one line per stored object in storage order:
 * {@code <class name> TAB <JSON of the object>} (see {@link JsonCodec}). Each object's JSON is taken
 * when it is stored; the whole file is rewritten (temp file in the same directory, then rename) on
 * commit and close when something was stored or deleted. A file with a line that cannot be read
 * back (class gone, bad JSON) does not open, as a damaged database file.
 *
 * <p>When the file is changed or deleted behind the store's back (e.g. an error handler deletes it
 * to start afresh), the next open, query, store or delete reads it again (a missing file gives an
 * empty database), dropping changes not yet written.
 */
final class FileStore {

    static final String HEADER = "#db4o-stand-in object file v1";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, FileStore> OPEN = new HashMap<String, FileStore>();

    /** One stored object: the live object and its stored JSON. */
    private static final class Entry {
        final Object obj;
        final String className;
        String json;

        Entry(Object obj, String className, String json) {
            this.obj = obj;
            this.className = className;
            this.json = json;
        }
    }

    private final File file;
    private final String key;
    private final List<Entry> entries = new ArrayList<Entry>();
    private final IdentityHashMap<Object, Entry> index = new IdentityHashMap<Object, Entry>();
    private boolean dirty;
    private int refs;
    /** What the file looked like when last read or written, to notice changes made by others. */
    private String diskState;

    private FileStore(File file, String key) {
        this.file = file;
        this.key = key;
    }

    /** The store of {@code path}, loading it (or creating the file) when not open yet. */
    static FileStore acquire(String path) {
        File f = new File(path);
        String key;
        try {
            key = f.getCanonicalPath();
        } catch (IOException e) {
            key = f.getAbsolutePath();
        }
        synchronized (OPEN) {
            FileStore s = OPEN.get(key);
            if (s == null) {
                s = new FileStore(new File(key), key);
                s.load();
                OPEN.put(key, s);
            } else {
                s.reloadIfChangedOnDisk();
            }
            s.refs++;
            return s;
        }
    }

    /** One container on this store has closed. */
    void release() {
        synchronized (OPEN) {
            refs--;
            if (refs <= 0 && OPEN.get(key) == this) {
                OPEN.remove(key);
            }
        }
    }

    String path() {
        return key;
    }

    /** The stored objects, in storage order (a copy). */
    synchronized List<Object> objects() {
        reloadIfChangedOnDisk();
        List<Object> out = new ArrayList<Object>(entries.size());
        for (Entry e : entries) {
            out.add(e.obj);
        }
        return out;
    }

    /** Adds {@code obj}, or replaces the stored state of it when it is already here. */
    synchronized void put(Object obj, String json) {
        reloadIfChangedOnDisk();
        Entry e = index.get(obj);
        if (e == null) {
            e = new Entry(obj, obj.getClass().getName(), json);
            entries.add(e);
            index.put(obj, e);
        } else {
            e.json = json;
        }
        dirty = true;
    }

    /** Removes {@code obj} (by reference); false when it was not stored. */
    synchronized boolean remove(Object obj) {
        reloadIfChangedOnDisk();
        Entry e = index.remove(obj);
        if (e == null) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i) == e) {
                entries.remove(i);
                break;
            }
        }
        dirty = true;
        return true;
    }

    /** Writes the file when something changed since it was last read or written. */
    synchronized void flush() {
        if (dirty) {
            write();
        }
    }

    private synchronized void reloadIfChangedOnDisk() {
        if (!stateOf(file).equals(diskState)) {
            load();
        }
    }

    private synchronized void load() {
        entries.clear();
        index.clear();
        dirty = false;
        if (file.isDirectory()) {
            throw new Db4oIOException("database path is a directory: " + file);
        }
        if (!file.exists()) {
            write(); // a new, empty database file
            return;
        }
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
            String line;
            boolean headerSeen = false;
            while ((line = in.readLine()) != null) {
                if (line.length() == 0) {
                    continue;
                }
                if (!headerSeen) {
                    if (!line.equals(HEADER)) {
                        throw new Db4oIOException("not a database file: " + file);
                    }
                    headerSeen = true;
                    continue;
                }
                Entry e = readEntry(line);
                entries.add(e);
                index.put(e.obj, e);
            }
        } catch (IOException e) {
            throw new Db4oIOException("cannot read " + file, e);
        } finally {
            closeQuietly(in);
        }
        diskState = stateOf(file);
    }

    private Entry readEntry(String line) {
        int tab = line.indexOf('\t');
        if (tab <= 0) {
            throw new Db4oIOException("not a database file: " + file);
        }
        String className = line.substring(0, tab);
        String json = line.substring(tab + 1);
        try {
            return new Entry(JsonCodec.decode(json, loadClass(className)), className, json);
        } catch (Exception e) {
            throw new Db4oIOException("cannot read a " + className + " from " + file, e);
        }
    }

    private static Class<?> loadClass(String name) throws ClassNotFoundException {
        // The loader of this library first: it is the one of the application's classes (also in a
        // test sandbox), so loaded objects are instances of the classes the app queries for.
        try {
            return Class.forName(name, false, FileStore.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            ClassLoader context = Thread.currentThread().getContextClassLoader();
            if (context == null) {
                throw e;
            }
            return Class.forName(name, false, context);
        }
    }

    private void write() {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir == null || !dir.isDirectory()) {
            throw new Db4oIOException("directory of the database file does not exist: " + file);
        }
        File tmp = null;
        Writer out = null;
        try {
            tmp = File.createTempFile(file.getName() + ".", ".tmp", dir);
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), UTF8));
            out.write(HEADER);
            out.write('\n');
            for (Entry e : entries) {
                out.write(e.className);
                out.write('\t');
                out.write(e.json);
                out.write('\n');
            }
            out.close();
            out = null;
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            tmp = null;
            dirty = false;
            diskState = stateOf(file);
        } catch (IOException e) {
            throw new Db4oIOException("cannot write " + file, e);
        } finally {
            closeQuietly(out);
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private static String stateOf(File f) {
        try {
            BasicFileAttributes a = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
            return a.fileKey() + "/" + a.size() + "/" + a.lastModifiedTime().to(TimeUnit.NANOSECONDS);
        } catch (NoSuchFileException e) {
            return "missing";
        } catch (IOException e) {
            return "unreadable:" + e;
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

}
