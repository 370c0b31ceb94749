package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$5$1 extends Predicate<RaidersHomeGameModel> {

    final ClearNotAttentionGamesTask outer;

    PublicDBUtils$5$1(ClearNotAttentionGamesTask task) {
        this.outer = task;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Matches games whose absId equals the owning task's absId; that absId must be non-null.
        return this.outer.absId.equals(model.getAbsId());
    }
}
