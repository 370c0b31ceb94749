package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

final class PublicDBUtils$9 extends Predicate<RaidersHomeGameModel> {

    final String id;

    /**
     * Holds the absId to look for.
     */
    PublicDBUtils$9(String str) {
        this.id = str;
    }

    @Override
    public boolean match(RaidersHomeGameModel model) {
        // Matches the game with this absId; null entries are rejected first.
        return model != null && model.getAbsId().equals(this.id);
    }
}
