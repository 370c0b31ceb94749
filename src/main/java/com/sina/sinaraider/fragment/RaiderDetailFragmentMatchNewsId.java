/*
 * db4o predicate selecting RaiderDetailInfoModel records whose absId equals the fragment's newsId.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class RaiderDetailFragmentMatchNewsId extends Predicate<RaiderDetailInfoModel> {

    private static final long serialVersionUID = 1L;

    final RaiderDetailFragment fragment;

    RaiderDetailFragmentMatchNewsId(RaiderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(RaiderDetailInfoModel raiderDetailInfoModel) {
        // newsId is read on each call, so the query uses its value at run time; a null or empty
        // newsId, or a null record, gives no match.
        return raiderDetailInfoModel != null && !TextUtils.isEmpty(this.fragment.newsId) && this.fragment.newsId.equals(raiderDetailInfoModel.getAbsId());
    }
}
