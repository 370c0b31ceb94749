/*
 * db4o predicate selecting RaiderDetailInfoModel records whose absId equals the id passed to the
 * constructor.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class RaiderDetailFragmentMatchGivenId extends Predicate<RaiderDetailInfoModel> {

    private static final long serialVersionUID = 1L;

    final RaiderDetailFragment fragment;
    final String id;

    RaiderDetailFragmentMatchGivenId(RaiderDetailFragment fragment, String id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public boolean match(RaiderDetailInfoModel raiderDetailInfoModel) {
        // A record matches only when it is non-null, the fragment's newsId is non-empty when the
        // query runs, and the constructor id equals the record's absId.
        return raiderDetailInfoModel != null && !TextUtils.isEmpty(this.fragment.newsId) && this.id.equals(raiderDetailInfoModel.getAbsId());
    }
}
