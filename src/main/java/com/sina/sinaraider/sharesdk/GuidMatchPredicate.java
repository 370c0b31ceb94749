/*
 * Selects stored user records whose guid equals, ignoring case, the guid of the writer's item;
 * null records never match.
 */
package com.sina.sinaraider.sharesdk;

import com.db4o.query.Predicate;

class GuidMatchPredicate extends Predicate<UserItem> {

    final UserItemWriter writer;
    
    GuidMatchPredicate(UserItemWriter writer)
    {
        this.writer = writer;
    }
    
    @Override
    public boolean match(UserItem item) {
        return item != null && item.getGuid().equalsIgnoreCase(writer.item.getGuid());
    }
}
