package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

/**
 * Matches every stored record that has an absId. Null records and records without an absId are
 * skipped.
 */
class RaiderClassfyListFragment$3 extends Predicate<RaiderClassifyContentModel> {
    final RaiderClassifyContentFragment fragment;

    RaiderClassfyListFragment$3(RaiderClassifyContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(RaiderClassifyContentModel entity) {
        return entity != null && entity.getAbsId() != null;
    }
}
