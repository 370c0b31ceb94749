package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.QADraftModel;

class LoadDraftMatcher extends Predicate<QADraftModel> {

    final String val$absId;

    /**
     * Holds the absId of the draft being loaded.
     */
    LoadDraftMatcher(String str) {
        this.val$absId = str;
    }

    @Override
    public boolean match(QADraftModel qADraft) {
        // Matches stored drafts with that absId; a null absId matches only drafts without one.
        if (qADraft == null) {
            return false;
        }
        return this.val$absId == null ? qADraft.getAbsId() == null : this.val$absId.equals(qADraft.getAbsId());
    }
}
