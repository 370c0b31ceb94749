/*
 * A db4o predicate that selects drafts whose absId equals the owning DeleteDraftTask's absId. Null
 * drafts and drafts with a null absId never match.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QADraftModel;

class DeleteDraftMatcher extends Predicate<QADraftModel> {

    final DeleteDraftTask outer;

    DeleteDraftMatcher(DeleteDraftTask task) {
        this.outer = task;
    }

    @Override
    public boolean match(QADraftModel qADraft) {
        return qADraft != null && qADraft.getAbsId() != null && qADraft.getAbsId().equals(this.outer.absId);
    }
}
