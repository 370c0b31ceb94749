package com.sina.sinaraider.fragment;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;

class RaiderDetailFragment$17$1 extends Predicate<NewsDetaiComeListModel> {

    private static final long serialVersionUID = 1L;

    final RaiderDetailFragment$17 outer$1;
    final String readId;

    RaiderDetailFragment$17$1(RaiderDetailFragment$17 outer, String readId) {
        this.outer$1 = outer;
        this.readId = readId;
    }

    /**
     * Matches records whose absId equals readId. A null record is skipped before its absId is
     * read.
     */
    @Override
    public boolean match(NewsDetaiComeListModel entity) {
        return entity != null && entity.getAbsId().equals(this.readId);
    }
}
