/*
 * A background job that opens the home not-attention list database and, for each id in absIds,
 * deletes the matching RaidersHomeGameModel records, closing the database in finally.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

final class RaidersHomeNotAttentionRemover implements Runnable
{
    List absIds;

    @Override
    public void run()
    {
        ObjectDatabase objectDatabase = new ObjectDatabase(DBConstant.RAIDERS_HOME_NOT_ATTENTION_LIST_DB_NAME.getPath()).open();

        try
        {
            // absIds is a raw list cast to String elements. A non-String element throws here, and
            // the remaining ids are skipped.
            for(String s : (List<String>)absIds)
            {
                objectDatabase.delete(new PublicDBUtils.RaidersHomeNotAttentionRemoveMatcher(this, s), RaidersHomeGameModel.class.getName());
            }
        }
        finally
        {
            objectDatabase.close();
        }
    }
}
