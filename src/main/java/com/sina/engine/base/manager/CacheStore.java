/*
 * Persists response JSON per map key in one object database file, opening a database before each
 * get, put and clear and closing it in a finally block afterwards. Each CacheEntry pairs a key
 * with a JSON string. KeyPredicate selects entries by key, or every entry when the key is null.
 * put hands a new entry and its key predicate to ObjectDatabase.update.
 */
package com.sina.engine.base.manager;

import android.content.Context;

import com.sina.engine.base.db4o.DbEntity;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.db4o.query.Predicate;

import java.util.List;

/**
 * 请求结果的数据库缓存：按map key保存服务器返回的数据json
 */
public class CacheStore {
    private static final String DB_NAME = "engine_cache.db4o";

    /**
     * Stored record pairing a map key with the JSON text of the response data.
     */
    public static class CacheEntry implements DbEntity<CacheEntry> {
        private String key;
        private String json;

        public CacheEntry() {
        }

        CacheEntry(String key, String json) {
            this.key = key;
            this.json = json;
        }

        /**
         * Copies only json, so the key of an already stored entry never changes on update.
         */
        @Override
        public void objectUpdate(CacheEntry newEntity) {
            this.json = newEntity.json;
        }
    }

    /** 按key查找，key为null时匹配全部 */
    static class KeyPredicate extends Predicate<CacheEntry> {
        private final String key;

        KeyPredicate(String key) {
            this.key = key;
        }

        @Override
        public boolean match(CacheEntry candidate) {
            // A null key matches every entry, which clear relies on to delete them all; get with a
            // null key returns the json of the first entry found.
            return key == null || key.equals(candidate.key);
        }
    }

    /**
     * The context argument is neither stored nor used.
     */
    public CacheStore(Context context) {
    }

    public String get(String key) {
        ObjectDatabase db = new ObjectDatabase(DB_NAME).open();
        try {
            List<CacheEntry> found = db.query(new KeyPredicate(key));
            // When several entries match, the first one the query returns wins; no match gives
            // null.
            return found.isEmpty() ? null : found.get(0).json;
        } finally {
            db.close();
        }
    }

    public void put(String key, String json) {
        ObjectDatabase db = new ObjectDatabase(DB_NAME).open();
        try {
            db.update(new CacheEntry(key, json), new KeyPredicate(key));
        } finally {
            db.close();
        }
    }

    /**
     * 清空缓存的全部结果
     */
    public void clear() {
        ObjectDatabase db = new ObjectDatabase(DB_NAME).open();
        try {
            db.delete(new KeyPredicate(null));
        } finally {
            db.close();
        }
    }

    /**
     * Does nothing.
     */
    public void release() {
    }
}
