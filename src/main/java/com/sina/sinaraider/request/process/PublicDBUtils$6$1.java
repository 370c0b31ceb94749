package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$6$1 extends Predicate<RaidersHomeGameModel> {

    final RaidersHomeNotAttentionRemover outer;
    final String val$absid;

    /**
     * RaidersHomeNotAttentionRemover builds one instance per id.
     */
    PublicDBUtils$6$1(RaidersHomeNotAttentionRemover _outer, String str) {
        this.outer = _outer;
        this.val$absid = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Each delete therefore removes every entry with that absId, including duplicates.
        boolean equals = this.val$absid.equals(model.getAbsId());
        return equals;
    }
}
