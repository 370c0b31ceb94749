/*
 * Accepts a stored RaidersHomeGameModel when it is null, has no absId, or has the same absId as
 * item, ignoring case.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

class AbsIdMatchPredicate extends Predicate<RaidersHomeGameModel>
{
    final SaveGameListTask task;

    final RaidersHomeGameModel item;

    AbsIdMatchPredicate(SaveGameListTask task, RaidersHomeGameModel item)
    {
        this.task = task;
        this.item = item;
    }

    // Matches the stored item with the same id, and also broken entries without an id
    @Override
    public boolean match(RaidersHomeGameModel model)
    {
        boolean result = false;
        if (model == null || model.getAbsId() == null)
        {
            result = true;
        }
        else
        {
            // If item has no absId, equalsIgnoreCase(null) is false, so only null or id-less
            // entries match.
            if (model.getAbsId().equalsIgnoreCase(item.getAbsId()))
            {
                result = true;
            }
        }
        return result;
    }
}
