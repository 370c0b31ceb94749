/*
 * A background job that opens the draft database, updates the stored draft whose absId matches
 * this draft's absId through SaveDraftMatcher, and closes the database in finally even if the
 * update throws.
 */
package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.QADraftModel;

final class SaveDraftTask implements Runnable
{
    final QADraftModel draft;

    SaveDraftTask(QADraftModel draftModel)
    {
        this.draft = draftModel;
    }

    @Override
    public void run()
    {
        ObjectDatabase db = new ObjectDatabase(DBConstant.DRAFT_DB_NAME.getPath()).open();

        try
        {
            String absId = draft.getAbsId();
            db.update(draft, new SaveDraftMatcher(this, absId), QADraftModel.class.getName());
        }
        finally
        {
            db.close();
        }
    }
}
