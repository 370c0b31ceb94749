package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$13$1 extends Predicate<RaidersHomeGameModel> {

    final RemoveRecommendIdsTask outer;
    final String absid;

    /**
     * Holds the owning task and the absId to match.
     */
    PublicDBUtils$13$1(RemoveRecommendIdsTask _outer, final String str) {

        this.outer = _outer;
        this.absid = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Compares against the stored absid, so absid must not be null.
        boolean b = this.absid.equals(model.getAbsId());
        return b;
    }
}
