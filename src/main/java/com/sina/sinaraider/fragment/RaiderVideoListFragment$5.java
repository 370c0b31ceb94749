package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderModel;

class RaiderVideoListFragment$5 extends Predicate<RaiderModel> {
    final RaiderVideoListFragment fragment;

    RaiderVideoListFragment$5(RaiderVideoListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Selects every stored record that has an absId and skips null records.
     */
    @Override
    public boolean match(RaiderModel entity) {
        return entity != null && entity.getAbsId() != null;
    }
}
