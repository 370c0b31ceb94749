/*
 * A lazily created singleton that holds one ObjectDatabase for the raider collection and
 * synchronizes saving and paged loading on itself. Each operation opens the database if it is
 * closed and closes it in finally, so no call leaves it open. Saving updates each item against the
 * stored record with the same absId through ItemAbsIdMatcher. Loading reads one page of all items
 * through AllItemsMatcher.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

import java.util.List;

public class RaiderCollectionDBManager {
    private static RaiderCollectionDBManager instance;
    private ObjectDatabase db;

    private RaiderCollectionDBManager() {
        // The database is created here without being opened; each operation opens it on demand.
        db = new ObjectDatabase(DBConstant.RAIDER_COLLECTION_DB_NAME.getPath());
    }

    public synchronized static RaiderCollectionDBManager getInstance() {
        if(instance == null) {
            instance = new RaiderCollectionDBManager();
        }
        return instance;
    }

    // 以下为保存和获取收藏列表
    public synchronized void saveItems(List<RaiderCollectionItemModel> recommends) {
        if (!db.isOpen()) {
            db.open();
        }

        try {
            // Each item is written with update, keyed by its own absId. An exception from any item
            // is printed and swallowed, so later items in the list are not written and the caller
            // is not told.
            for (final RaiderCollectionItemModel item : recommends) {
                final String id = item.getAbsId();
                db.update(item, new ItemAbsIdMatcher(this, id),
                        RaiderCollectionItemModel.class.getName());
            }

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    public synchronized List<RaiderCollectionItemModel> loadItems(int requestPage) {
        if(!db.isOpen()){
            db.open();
        }

        List<RaiderCollectionItemModel> recommends = null;

        try {
            recommends = db.queryPage(requestPage, ApiConstants.PAGE_SIZE, new AllItemsMatcher(this));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

        // An empty page and a failed query both return null, so callers must check for null rather
        // than for an empty list.
        if(recommends != null && recommends.size() > 0) {
            return recommends;
        }else{
            return null;
        }
    }

    public void close() {
        db.handleError();
    }

    static class ItemAbsIdMatcher extends Predicate<RaiderCollectionItemModel> {

        private static final long serialVersionUID = 1L;
        final RaiderCollectionDBManager outer;
        final String absId;

        ItemAbsIdMatcher(RaiderCollectionDBManager manager, String str) {
            this.outer = manager;
            this.absId = str;
        }

        @Override
        public boolean match(RaiderCollectionItemModel raiderCollectionItemModel) {
            return raiderCollectionItemModel != null && this.absId.equals(raiderCollectionItemModel.getAbsId());
        }
    }

    static class AllItemsMatcher extends Predicate<RaiderCollectionItemModel> {

        private static final long serialVersionUID = 1L;
        final RaiderCollectionDBManager outer;

        AllItemsMatcher(RaiderCollectionDBManager manager) {
            this.outer = manager;
        }

        @Override
        public boolean match(RaiderCollectionItemModel raiderCollectionItemModel) {
            // Accepts every stored record, so paging covers the whole collection.
            return true;
        }
    }
}
