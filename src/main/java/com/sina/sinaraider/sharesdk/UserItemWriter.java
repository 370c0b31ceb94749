package com.sina.sinaraider.sharesdk;

import com.sina.engine.base.db4o.ObjectDatabase;

/**
 * 把用户资料写入数据库，在后台线程执行。
 * The item is copied when the writer is made, so later changes to the live user do not race
 * with the write. A stored item with the same guid is updated, otherwise the copy is stored.
 */
class UserItemWriter implements Runnable {

    final UserManager owner;
    final UserItem item;

    UserItemWriter(UserManager owner, UserItem item) {
        this.owner = owner;
        this.item = new UserItem();
        this.item.objectUpdate(item);
    }

    @Override
    public void run() {
        // Without a guid there is nothing to match on, and onLoad would drop such an item anyway.
        if (item.getGuid() == null) {
            return;
        }
        ObjectDatabase db = new ObjectDatabase(owner.getDbName()).open();
        try {
            db.update(item, new GuidMatchPredicate(this), UserItem.class.getName());
        } finally {
            db.close();
        }
    }
}
