/*
 * db4o predicate that selects RaiderDetailInfoModel records whose absId equals the fragment's
 * current newsId.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.db4o.query.Predicate;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;

class RaiderDetailFragmentMatchNewsIdAtQuery extends Predicate<RaiderDetailInfoModel> {

    private static final long serialVersionUID = 1L;

    final RaiderDetailFragment fragment;

    RaiderDetailFragmentMatchNewsIdAtQuery(RaiderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean match(RaiderDetailInfoModel raiderDetailInfoModel) {
        // Rejects null records and returns false for every record while newsId is null or empty;
        // otherwise compares newsId with absId.
        return raiderDetailInfoModel != null && !TextUtils.isEmpty(this.fragment.newsId) && this.fragment.newsId.equals(raiderDetailInfoModel.getAbsId());
    }
}
