/*
 * A db4o predicate, built by SaveDraftTask, that matches drafts whose absId equals the captured
 * val$absId. Null drafts and drafts with a null absId do not match.
 */
package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QADraftModel;

class SaveDraftMatcher extends Predicate<QADraftModel> {

    final SaveDraftTask outer;
    final String val$absId;

    SaveDraftMatcher(SaveDraftTask task, String str) {
        this.outer = task;
        this.val$absId = str;
    }

    @Override
    public boolean match(QADraftModel qADraft) {
        return qADraft != null && this.val$absId.equals(qADraft.getAbsId());
    }
}
