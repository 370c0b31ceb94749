package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderModel;

class RaiderVideoListFragment$4 extends Predicate<RaiderModel> {
    final RaiderVideoListFragment fragment;
    final String uid;

    RaiderVideoListFragment$4(RaiderVideoListFragment fragment, String uid) {
        this.fragment = fragment;
        this.uid = uid;
    }

    /**
     * Matches absId against uid, ignoring case. Records without an absId are skipped, and a null
     * uid matches nothing.
     */
    @Override
    public boolean match(RaiderModel entity) {
        return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.uid);
    }
}
