/*
 * Wraps a db4o embedded file database for one file path. The constructor resolves the path and
 * registers a lock object for it in DbRegistry.locks; open and close manage the container, and the
 * query, update and delete methods run under that shared lock. Because the lock is looked up by
 * path, separate instances pointing at the same file serialize their work against each other.
 * Callers open before use and close afterwards, and most operations return early or give an empty
 * list when the container is not open. Failures are logged and passed to handleError, which
 * reports the path to DbErrorHandler.
 */
package com.sina.engine.base.db4o;

import android.text.TextUtils;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.config.EmbeddedConfiguration;
import com.db4o.query.Predicate;
import com.sina.engine.base.manager.EngineManager;
import com.sina.engine.base.storage.InternalStorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 对object database进行封装。使用open打开后须调用close进行关闭。
 *
 */
public class ObjectDatabase {

    /**
     * Stays empty until resolvePath succeeds; open, handleError and every lock lookup key on this
     * value.
     */
    private String dbPath = "";
    /**
     * Captured when the instance is created, so a later change to EngineManager.debugEnabled does
     * not move this database.
     */
    private boolean useSubDir = EngineManager.debugEnabled;

    private com.db4o.ObjectContainer container;

    /**
     * 必须传入一个数据库文件名
     * @param fileName 数据库文件名
     */
    public ObjectDatabase(String fileName) {
        // If DbRegistry has no context yet, the path resolves to empty and the lock is registered
        // under that empty key.
        String path = resolvePath(fileName);
        // 确保访问path数据库所加的锁在锁表中存在
        if (DbRegistry.locks.get(path) == null) {
            DbRegistry.locks.put(path, new Object());
        }
    }

    /**
     * 获得数据库文件的路径
     * @param fileName 数据库文件名
     * @return 数据库文件的全路径
     */
    public String resolvePath(String fileName) {
        if (DbRegistry.context == null) {
            return dbPath;
        }
        try {
            File dbFolder = null;
            // With the flag set, files go under a "/db" directory in internal storage; otherwise
            // they go directly under the storage root.
            if (useSubDir) {
                dbFolder = InternalStorageUtils.getStorageDir(DbRegistry.context, "/db");
            } else {
                dbFolder = InternalStorageUtils.getStorageRoot(DbRegistry.context);
            }
            if (dbFolder != null && !dbFolder.exists()) {
                dbFolder.mkdirs();
            }
            // Any exception here, including one from a null folder, is logged and leaves dbPath as
            // it was.
            dbPath = dbFolder.getPath() + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbPath;
    }

    /**
     * 打开数据库
     * @return 对象数据库
     */
    public ObjectDatabase open() {
        // An empty path skips opening entirely, so isOpen stays false.
        if (!TextUtils.isEmpty(dbPath)) {
            // 保证在计算是否打开和打开这两个动作之间，数据库的状态不能被修改，因此加上同步语句
            synchronized (DbRegistry.locks.get(dbPath)) {

                try {
                    // An already open container is kept, so repeated open calls reuse it.
                    if (!isOpen()) {
                        if (!TextUtils.isEmpty(dbPath)) {
                            EmbeddedConfiguration config = Db4oEmbedded.newConfiguration();
                            container = Db4oEmbedded.openFile(config, dbPath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleError();
                }

            }
        }
        return this;
    }

    /**
     * 关闭数据库
     * @return 对象数据库
     */
    public ObjectDatabase close() {
        // 保证在关闭前和后，数据库的状态不能被修改，因此加上同步语句
        synchronized (DbRegistry.locks.get(dbPath)) {

            // Only closes; the container reference is kept, so isOpen then reports false through
            // isClosed.
            if (container != null) {
                container.close();
            }

            return this;
        }
    }

    /**
     * 数据库是否被打开
     * @return 打开，则true，否则false
     */
    public boolean isOpen() {
        // A container that was closed counts as not open, which lets open create a fresh one.
        return container != null && !container.ext().isClosed();
    }

    /**
     * 存储或者更新一个实体
     * @param container 容器
     * @param newEntity 需要存储的实体
     * @param predicate 判断条件
     * @param <T> 实体的类型
     */
    public <T extends DbEntity<T>> void storeOrUpdate(ObjectContainer container, T newEntity, Predicate<T> predicate) {
        // Works on the passed container without committing; update supplies its own container and
        // commits afterwards.
        if (container == null || predicate == null || newEntity == null) {
            return;
        }
        boolean updated = false;
        ObjectSet<T> all = container.query(predicate);
        // Only the first non-null match is updated in place via objectUpdate, and any other
        // matches are left as they are. With no match, the new entity is stored as a new object.
        while (all.hasNext()) {
            T target = all.next();
            if (target != null) {
                target.objectUpdate(newEntity);
                container.store(target);
                updated = true;
                break;
            }
        }
        if (!updated) {
            container.store(newEntity);
        }

    }

    public <T extends DbEntity<T>> void update(T newEntity, Predicate<T> predicate, String... cascadeFields) {
        if (!isOpen()) {
            return;
        }
        if (newEntity == null || predicate == null) {
            return;
        }
        // 保证在同一时间对同一个数据库只能进行一次update。而多个不同的数据库，可以使用能执行多个update
        synchronized (DbRegistry.locks.get(dbPath)) {

            try {
                // Each string is passed to objectClass, turning on cascade-on-update for that
                // class in this container's configuration before the store.
                if (cascadeFields != null && cascadeFields.length > 0) {
                    for (int i = 0; i < cascadeFields.length; i++) {
                        container.ext().configure().objectClass(cascadeFields[i]).cascadeOnUpdate(true);
                    }
                }
                storeOrUpdate(container, newEntity, predicate);
                container.commit();
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }

        }

    }

    /**
     * 查询满足条件的数据
     * @param predicate 条件
     * @param <T> 返回的数据类型
     * @return 满足条件的数据
     */
    public <T extends DbEntity<T>> List<T> query(Predicate<T> predicate, Comparator<T> comparator) {
        List<T> result = new ArrayList<T>();
        if (!isOpen()) {
            return result;
        }
        if (predicate == null) {
            return result;
        }
        synchronized (DbRegistry.locks.get(dbPath)) {
            try {
                // The comparator decides the result order, and the whole result set is copied into
                // the list while the lock is held.
                ObjectSet<T> all = container.query(predicate, comparator);
                while(all.hasNext()) {
                    result.add(all.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }

        }
        return result;
    }

    /**
     * 查询满足条件的数据
     * @param predicate 条件
     * @param <T> 返回的数据类型
     * @return 满足条件的数据
     */
    public <T extends DbEntity<T>> List<T> query(Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        // Any exception is caught and passed to handleError, and whatever was gathered before it
        // is returned.
        synchronized (DbRegistry.locks.get(dbPath)) {
            try {
                ObjectSet<T> all = container.query(predicate);
                while(all.hasNext()) {
                    result.add(all.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }

            return result;
        }
    }
    
    public <T extends DbEntity<T>> List<T> queryAll(Class<T> entityClazz) {
    	List<T> result = new ArrayList<T>();
    	synchronized (DbRegistry.locks.get(dbPath)) {
            try {
            	// Returns every stored instance of the given class, with no filter.
            	ObjectSet<T> all = container.query(entityClazz);
            	while(all.hasNext()) {
                    result.add(all.next());
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }
            return result;
        }
	}
    

    /**
     * 删除符合条件的数据
     * @param predicate 条件
     * @param <T> 要删除的数据的类型
     */
    public <T> void delete(Predicate<T> predicate, String... cascadeFields) {
        if (!isOpen()) {
            return;
        }
        if (predicate == null) {
            return;
        }
        synchronized (DbRegistry.locks.get(dbPath)) {
            try {
                // As in update, each string enables cascade-on-delete for the named class, so
                // deleting a match also deletes the objects it references.
                if (cascadeFields != null && cascadeFields.length > 0) {
                    for (int i = 0; i < cascadeFields.length; i++) {
                        container.ext().configure().objectClass(cascadeFields[i]).cascadeOnDelete(true);
                    }
                }
                ObjectSet<T> all = container.query(predicate);
                while(all.hasNext()) {
                    T value = all.next();
                    if (value != null) {
                        container.delete(value);
                    }
                }
                // A single commit after all deletions makes them persistent together.
                container.commit();
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }
        }
    }

    /**
     * 查询分页的数据
     * @param index 分页的页码，从1开始
     * @param count 每页的数量，必须大于0
     * @param predicate 查询条件
     * @param <T> 数据类型
     * @return 指定页码的数据
     */
    public <T> List<T> queryPage(int index, int count, Predicate<T> predicate, Comparator<T> comparator) {
        List<T> result = new ArrayList<T>();
        if (!isOpen()) {
            return result;
        }
        if (predicate == null) {
            return result;
        }
        synchronized (DbRegistry.locks.get(dbPath)) {
            try {
                ObjectSet<T> all = container.query(predicate, comparator);
                // Pages are 1-based. Index 2 with count 10 over 15 results gives begin 10 and end
                // 20, so items 10 to 14 are added and the loop stops at total. An index of 0 or
                // less gives begin 0 and an end of at most 0, so the page is empty.
                int total = all.size();
                int begin = 0;
                if (index - 1 >= 0) {
                    begin = (index - 1) * count;
                }
                int end = index * count;
                for (int i = begin; i < end; i++) {
                    if (i < total) {
                        result.add(all.get(i));
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }
        }
        return result;
    }

    /**
     * 查询分页的数据
     * @param index 分页的页码，从1开始
     * @param count 每页的数量，必须大于0
     * @param predicate 查询条件
     * @param <T> 数据类型
     * @return 指定页码的数据
     */
    public <T> List<T> queryPage(int index, int count, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        if (!isOpen()) {
            return result;
        }
        if (predicate == null) {
            return result;
        }
        synchronized (DbRegistry.locks.get(dbPath)) {
            try {
                // Uses the same paging as the overload above, but results come in the order db4o
                // returns them, with no comparator.
                ObjectSet<T> all = container.query(predicate);
                int total = all.size();
                int begin = 0;
                if (index - 1 >= 0) {
                    begin = (index - 1) * count;
                }
                int end = index * count;
                for (int i = begin; i < end; i++) {
                    if (i < total) {
                        result.add(all.get(i));
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError();
            }
        }
        return result;
    }


    /**
     * 处理异常
     */
    public void handleError() {
        // With an empty path there is nothing to report, so the error is dropped.
        if (!TextUtils.isEmpty(dbPath)) {
            DbErrorHandler.onError(dbPath);
        }
    }


}
