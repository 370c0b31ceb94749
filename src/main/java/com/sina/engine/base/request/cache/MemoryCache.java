/*
 * Keeps up to 100 request results in memory, keyed by map key. The map runs in access order, so
 * the entry least recently read or written is dropped when a put would make the size 101. Every
 * method synchronizes on the instance, because in access order even get reorders the map.
 */
package com.sina.engine.base.request.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求结果的内存缓存，按map key存放，最近最少使用的先淘汰
 */
public class MemoryCache {
    private static final int MAX_ENTRIES = 100;

    /**
     * The third argument true selects access order, which moves an entry to the tail on each get
     * or put.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            // Checked after each insert: with 100 entries, the 101st distinct key evicts the
            // eldest and the size stays at 100.
            return size() > MAX_ENTRIES;
        }
    };

    public static class Entry {
        private final Object memoryModel;

        Entry(Object memoryModel) {
            this.memoryModel = memoryModel;
        }

        public Object getMemoryModel() {
            return memoryModel;
        }
    }

    public synchronized Entry get(String key) {
        // A null key returns null without touching the map.
        return key == null ? null : entries.get(key);
    }

    public synchronized void put(String key, Object model) {
        // Null keys and null models are skipped, so a missing model is never cached. An existing
        // key is replaced and becomes the most recent entry.
        if (key != null && model != null) {
            entries.put(key, new Entry(model));
        }
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
