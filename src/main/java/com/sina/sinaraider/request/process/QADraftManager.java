/*
 * Stores answer drafts keyed by absId. Saving and deleting are queued as background tasks, while
 * loading runs synchronously on the caller's thread against the same draft database.
 */
package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.db4o.ObjectDatabase;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.QADraftModel;

import java.util.List;

/**
 * 回答草稿类
 */
public class QADraftManager {
    public static void saveDraft(QADraftModel draftModel) {
        RunningEnvironment.getInstance().runInBackground(new SaveDraftTask(draftModel));
    }

    public static QADraftModel loadDraft(final String absId) {
        ObjectDatabase db = new ObjectDatabase(DBConstant.DRAFT_DB_NAME.getPath()).open();
        List<QADraftModel> draftModelList = null;
        try {
            draftModelList = db.query(new LoadDraftMatcher(absId));
        } finally {
            db.close();
        }
        // If several drafts match, the first returned is used; no match gives null.
        if(draftModelList != null && draftModelList.size() > 0) {
            return draftModelList.get(0);
        }else{
            return null;
        }
    }

    public static void deleteDraft(final String absId) {
        RunningEnvironment.getInstance().runInBackground(new DeleteDraftTask(absId));
    }
}
