/*
 * Stores one search history entry as a DbEntity. objectUpdate copies a record's values onto this
 * one. Equality and hashing both use the name and time, so a separate copy with the same values
 * counts as the same record.
 */
package com.sina.sinaraider.requestmodel;

import com.sina.engine.base.db4o.DbEntity;

import java.io.Serializable;

/**
 * 一条搜索历史：搜索词和搜索时间
 */
public class SearchHistoryModel implements DbEntity<SearchHistoryModel>, Serializable {
    /**
     * Fixed serialization version; changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /** 搜索词 */
    private String recordName;
    /** 搜索时间，毫秒 */
    private long recordTime;

    /**
     * Copies both fields from the given model; a null argument is ignored and leaves this record
     * unchanged.
     */
    @Override
    public void objectUpdate(SearchHistoryModel model) {
        if (model != null) {
            setRecordName(model.getRecordName());
            setRecordTime(model.getRecordTime());
        }
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * 搜索词和搜索时间都相同即为同一条记录，因此从数据库读出的副本也能用来删除原记录。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryModel)) {
            return false;
        }
        SearchHistoryModel other = (SearchHistoryModel) o;
        // Compares recordName null-safely: two records with null names and equal times are equal.
        return recordTime == other.recordTime
                && (recordName == null ? other.recordName == null : recordName.equals(other.recordName));
    }

    @Override
    public int hashCode() {
        // Follows the Long.hashCode formula for the time; e.g. recordTime = 2^32 gives (2^32 ^ 1)
        // cast to int = 1, so with a null name the hash is 31*0 + 1 = 1. Both fields are mutable,
        // so changing them while the record sits in a hash-based collection leaves it in the wrong
        // bucket.
        int result = recordName == null ? 0 : recordName.hashCode();
        return 31 * result + (int) (recordTime ^ (recordTime >>> 32));
    }
}
