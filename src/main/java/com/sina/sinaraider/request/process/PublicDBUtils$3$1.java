package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class PublicDBUtils$3$1 extends Predicate<RaidersHomeGameModel> {

    final SaveNormalGamesTask outer;
    final String id;

    /**
     * Keeps the owning task and the absId to look for.
     */
    PublicDBUtils$3$1(SaveNormalGamesTask task, String str) {
        this.outer = task;
        this.id = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Matches the normal game with this absId; null entries are rejected first.
        return model != null && model.getAbsId().equals(this.id);
    }
}
