package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

/**
 * Matches every game model whose absId is set, whatever its value.
 */
final class PublicDBUtils$8 extends Predicate<RaidersHomeGameModel> {


    @Override
    public boolean match(RaidersHomeGameModel model) {
        return model.getAbsId() != null;
    }
}
