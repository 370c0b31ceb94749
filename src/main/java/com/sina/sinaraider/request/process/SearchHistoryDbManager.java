/*
 * Stores search history entries in a db4o database held by a singleton. saveRecord updates stored
 * entries by record name. getRecentRecords reads all entries newest first and trims the store to
 * ten. deleteRecord removes entries equal to a given one. Each public method opens the database if
 * it is closed and closes it at the end.
 */
package com.sina.sinaraider.request.process;

import android.util.Log;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.engine.base.db4o.Querier;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDbManager {

    private static SearchHistoryDbManager ins = null;

    /**
     * A single ObjectDatabase over the search-record path, reused across calls and reopened on
     * demand.
     */
    private ObjectDatabase db = null;

    private SearchHistoryDbManager() {
        this.db = new ObjectDatabase(DBConstant.SEARCH_RECORD_DB_NAME.getPath());
    }

    public static synchronized SearchHistoryDbManager getInstance() {
        if (null == ins) {
            ins = new SearchHistoryDbManager();
        }
        return ins;

    }

    /**
     * 保存 record 到数据库
     */
    public void saveRecord(final SearchHistoryModel newData) {
        if (!db.isOpen()) {
            db.open();
        }
        try {

            // Entries match by record name; a null name matches no stored entry.
            final String recordName = newData.getRecordName();
            db.update(newData, new Querier() {
                @Override
                public boolean match(Object candidate) {
                    return candidate instanceof SearchHistoryModel && recordName != null
                            && recordName.equals(((SearchHistoryModel) candidate).getRecordName());
                }
            }, SearchHistoryModel.class.getName()); // 将newData值更新进数据库

        } catch (Exception e) {
            System.out.print(e);

        } finally {
            db.close();

        }
    }

    /**
     * 获取搜索历史记录
     */
    public List<SearchHistoryModel> getRecentRecords() {
        List<SearchHistoryModel> res = new ArrayList<SearchHistoryModel>();
        if (!db.isOpen()) {
            db.open();
        }
        try {
            // RecordTimeComparator sorts the result newest first, so the first ten entries are the
            // most recent.
            List<SearchHistoryModel> data = db.query(new Querier() {
                @Override
                public boolean match(Object candidate) {
                    if (candidate instanceof SearchHistoryModel) {
                        return true;
                    }
                    return false;
                }
            }, new RecordTimeComparator());

            /*
            		data 过多处理，多于10个只要最新10个，多余的删除掉
            	 */
            if (data.size() > 10) {
                // subList is a view over data. With 13 entries it holds indices 0 to 9, and
                // entries 10 to 12 are deleted below.
                res = data.subList(0, 10);

            } else {
                res = data;

            }
            if (data.size() > 10) {
                // deleteRecord opens and closes the database itself, so each surplus entry costs
                // one open and close; the finally block then closes once more.
                for (int i = 10; i < data.size(); i++) {
                    deleteRecord(data.get(i));
                }
            }

        } catch (Exception e) {
            System.out.print(e);
        } finally {
            db.close();
        }

        return res;

    }


    /**
     * 删除单条记录
     */
    public void deleteRecord(final SearchHistoryModel oldData) {
        if (!db.isOpen()) {
            db.open();
        }
        // Deletion matches by equals on SearchHistoryModel, not by record name.
        db.delete(new Querier() {
            @Override
            public boolean match(Object candidate) {
                boolean result = false;
                if (candidate instanceof SearchHistoryModel) {
                    if (((SearchHistoryModel) candidate).equals(oldData)) {
                        result = true;
                    }
                }
                return result;
            }
        }, SearchHistoryModel.class.getName());
        db.close();
    }

    /**
     * 清空历史记录
     */
    public void clearRecords() {
        // The database is opened if needed before handleError and closed afterwards.
        if (!db.isOpen()) {
            db.open();
        }
        db.handleError();

        db.close();

    }

    /**
     * Predicate matching entries whose record name equals the given name; null entries do not
     * match.
     */
    static class RecordNameMatcher extends Predicate<SearchHistoryModel> {

        private static final long serialVersionUID = 1L;
        final SearchHistoryDbManager outer;
        final String name;

        RecordNameMatcher(SearchHistoryDbManager manager, String str) {
            this.outer = manager;
            this.name = str;
        }

        @Override
        public boolean match(SearchHistoryModel searchHistoryModel) {
            return searchHistoryModel != null && searchHistoryModel.getRecordName().equals(this.name);
        }
    }

    /**
     * Predicate matching every non-null entry.
     */
    static class AllRecordsMatcher extends Predicate<SearchHistoryModel> {

        private static final long serialVersionUID = 1L;
        final SearchHistoryDbManager outer;

        AllRecordsMatcher(SearchHistoryDbManager manager) {
            this.outer = manager;
        }

        @Override
        public boolean match(SearchHistoryModel searchHistoryModel) {
            return searchHistoryModel != null;
        }
    }

    /**
     * Predicate matching entries that share the given model's record name, logging each match at
     * error level.
     */
    static class RecordNameDeleteMatcher extends Predicate<SearchHistoryModel> {

        private static final long serialVersionUID = 1L;
        final SearchHistoryDbManager outer;
        final SearchHistoryModel model;

        RecordNameDeleteMatcher(SearchHistoryDbManager manager, SearchHistoryModel searchHistoryModel) {
            this.outer = manager;
            this.model = searchHistoryModel;
        }

        @Override
        public boolean match(SearchHistoryModel searchHistoryModel) {
            if (searchHistoryModel == null || !searchHistoryModel.getRecordName().equals(this.model.getRecordName())) {
                return false;
            }
            Log.e("Ormin", "delete " + searchHistoryModel.getRecordName());
            return true;
        }
    }
}
