package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$10$1 extends Predicate<RaidersHomeGameModel> {

    final SaveRecommendAppsTask outer;
    final String id;

    /**
     * Keeps the owning task and the absId to look for.
     */
    PublicDBUtils$10$1(SaveRecommendAppsTask task, String str) {
        this.outer = task;
        this.id = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Matches the game with this absId; null entries are rejected before getAbsId.
        return model != null && model.getAbsId().equals(this.id);
    }
}
