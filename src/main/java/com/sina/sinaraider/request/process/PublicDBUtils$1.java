package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;

/**
 * Accepts every RaidersHomeModel, so it selects all stored records.
 */
final class PublicDBUtils$1 extends Predicate<RaidersHomeModel> {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean match(RaidersHomeModel model) {
        return true;
    }
}
