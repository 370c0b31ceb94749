package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$12$1 extends Predicate<RaidersHomeGameModel> {

    final ClearRecommendAppsTask outer;

    PublicDBUtils$12$1(ClearRecommendAppsTask task) {
        this.outer = task;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Matches games whose absId equals the owning task's absId, which must be non-null.
        return this.outer.absId.equals(model.getAbsId());
    }
}
