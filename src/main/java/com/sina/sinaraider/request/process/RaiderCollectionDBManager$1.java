package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

class RaiderCollectionDBManager$1 extends Predicate<RaiderCollectionItemModel> {

    private static final long serialVersionUID = 1L;
    final RaiderCollectionDBManager outer;
    final String absId;

    /**
     * Holds the absId of the item being saved.
     */
    RaiderCollectionDBManager$1(RaiderCollectionDBManager manager, String str) {
        this.outer = manager;
        this.absId = str;
    }

    @Override
    public boolean match(RaiderCollectionItemModel raiderCollectionItemModel) {
        // Matches the stored collection item with this absId; null entries are skipped, and absId
        // must be non-null.
        return raiderCollectionItemModel != null && this.absId.equals(raiderCollectionItemModel.getAbsId());
    }
}
