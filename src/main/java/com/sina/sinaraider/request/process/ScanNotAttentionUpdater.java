/*
 * A background job that writes a list of game models into the scan not-attention database. It
 * opens the database once and updates each model against the record with the same absId through
 * PublicDBUtils.ScanNotAttentionUpdateMatcher. It closes the database in finally.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

final class ScanNotAttentionUpdater implements Runnable
{
    final List models;

    ScanNotAttentionUpdater(List models)
    {
        this.models = models;
    }

    @Override
    public void run()
    {
        ObjectDatabase objectDatabase = new ObjectDatabase(DBConstant.SCAN_NOT_ATTENTION_LIST_DB_NAME.getPath()).open();

        try
        {
            // Elements are cast to RaidersHomeGameModel. An element of another type throws here,
            // and the remaining models are not written.
            for(RaidersHomeGameModel raidersHomeGameModel : (List<RaidersHomeGameModel>)models)
            {
                String s = raidersHomeGameModel.getAbsId();
                objectDatabase.update(raidersHomeGameModel, new PublicDBUtils.ScanNotAttentionUpdateMatcher(this, s), RaidersHomeGameModel.class.getName());
            }
        }
        finally
        {
            objectDatabase.close();
        }

    }
}
