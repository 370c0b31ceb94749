/*
 * A background job that opens the draft database and deletes every QADraftModel that
 * DeleteDraftMatcher selects for this task's absId. It closes the database in finally, even when
 * the delete throws.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.QADraftModel;

final class DeleteDraftTask implements Runnable
{
    final String absId;

    DeleteDraftTask(String str)
    {
        this.absId = str;
    }

    @Override
    public void run()
    {
        ObjectDatabase db = new ObjectDatabase(DBConstant.DRAFT_DB_NAME.getPath()).open();
        try
        {
            db.delete(new DeleteDraftMatcher(this), QADraftModel.class.getName());
        }
        finally
        {
            db.close();
        }
    }
}
