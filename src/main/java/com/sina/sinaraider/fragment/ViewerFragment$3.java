package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;

class ViewerFragment$3 extends Predicate<AnswerDetailModel> {
    final ViewerFragment fragment;

    ViewerFragment$3(ViewerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's absId is read at query time and compared ignoring case. A null absId matches
     * nothing.
     */
    @Override
    public boolean match(AnswerDetailModel entity) {
        return entity != null && entity.getAbsId() != null && entity.getAbsId().equalsIgnoreCase(this.fragment.absId);
    }
}
