package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class ViewerFragment$2 extends Predicate<AnswerDetailModel> {
    final ViewerFragment fragment;
    final AnswerDetailModel adm;

    ViewerFragment$2(ViewerFragment fragment, AnswerDetailModel model) {
        this.fragment = fragment;
        this.adm = model;
    }

    /**
     * Matches absId against the model passed in, ignoring case. If that model has no absId,
     * nothing matches.
     */
    @Override
    public boolean match(AnswerDetailModel entity) {
        return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.adm.getAbsId());
    }
}
