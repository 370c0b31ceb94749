package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

/**
 * Accepts every collection item.
 */
class RaiderCollectionDBManager$2 extends Predicate<RaiderCollectionItemModel> {

    private static final long serialVersionUID = 1L;
    final RaiderCollectionDBManager outer;

    RaiderCollectionDBManager$2(RaiderCollectionDBManager manager) {
        this.outer = manager;
    }

    @Override
    public boolean match(RaiderCollectionItemModel raiderCollectionItemModel) {
        // loadItems therefore pages over all saved items with no filtering.
        return true;
    }
}
